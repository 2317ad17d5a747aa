/*
 * Request settings for a table-screen ad; unlike the banner form, it has no container view.
 */
package com.lanrenia.cqadlib.api.data;

/**
 * 对外定义的广告加载参数类，重点包含 codeId
 */

public class TableScreenParams {

    public String appId;
    public String codeId;
    public int num = 1;
    public int expectWidthPx = 0;
    public int expectHeightPx = 0;
}
