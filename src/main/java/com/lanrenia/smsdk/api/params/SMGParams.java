/*
 * commonAppInitParams starts as an empty instance, so readers find it set unless it is reassigned.
 */
package com.lanrenia.smsdk.api.params;

/**
 * The game's settings handed to SMGameAPI.onApplicationCreate.
 */
public class SMGParams {
    public CommonAppInitParams commonAppInitParams = new CommonAppInitParams();
}
