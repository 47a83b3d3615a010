package com.dravaren.mycakeshopfree;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.dravaren.mycakeshopfree";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "androidGame";
    public final static int VERSION_CODE = 21;
    public final static String VERSION_NAME = "2.0.6";
    // Fields from product flavor: androidGame
    public final static com.dravaren.mycakeshopfree.enums.GameType GameType = com.dravaren.mycakeshopfree.enums.GameType.ANDROID;
}
