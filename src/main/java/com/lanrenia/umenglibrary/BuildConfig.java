package com.lanrenia.umenglibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.lanrenia.umenglibrary";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 200604;
    public static final String VERSION_NAME = "1.0.20";
    public static final String LIBRARY_PACKAGE_NAME = "com.lanrenia.umenglibrary";
}
