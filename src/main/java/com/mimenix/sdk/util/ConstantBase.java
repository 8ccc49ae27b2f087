/*
 * Holds HTTP header values, keyboard event keys, screen labels, page addresses, grid column counts
 * and request codes shared by SDK screens.
 */
package com.mimenix.sdk.util;

public class ConstantBase {
    /**
     * These four header fields are non-final with no initializer, so they are null until some code
     * assigns them.
     */
    public static String VALUE_HEADER_CONTENT_TYPE;
    public static String VALUE_HEADER_ACCEPT_LANGUAGE;
    public static String VALUE_HEADER_CLIENT_ID;
    public static String VALUE_HEADER_CLIENT_SECRET;
    public static final String ON_KEYBOARD_SHOW = "keyboard_show";
    public static final String ON_KEYBOARD_HIDE = "keyboard_hide";
    public static final String ON_KEYBOARD_HEIGHT = "keyboard_height";
    /**
     * Same value as Constant.APP_IS_KILLED; keep the two equal.
     */
    public static final String APP_IS_KILLED = "is_app_killed";
    public static final String HELP = "Tr\u00c3\u00a1\u00c2\u00bb\u00c2\u00a3 gi\u00c3\u0192\u00c2\u00bap";
    public static final String RULE = "\u00c3\u201e\u00ef\u00bf\u00bdi\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bdu kho\u00c3\u00a1\u00c2\u00ba\u00c2\u00a3n";
    public static final String INTRO = "Gi\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00bai thi\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00a1u";
    public static final String HOME_SCREEN = "Home_Screen";
    /**
     * All four page addresses currently hold the same value.
     */
    public static final String URL_RULE = "http://sdkhost.example";
    public static final String URL_HELP = "http://sdkhost.example";
    public static final String URL_PAYMENT = "http://sdkhost.example";
    public static final String URL_INTRO = "http://sdkhost.example";
    /**
     * These are not final, so any code can change these counts and codes at runtime, and every
     * later reader sees the new value.
     */
    public static int NUM_COL_BANK = 2;
    public static int NUM_COL_WALLET = 1;
    public static int CAMERA = 100;
    public static int RESULT_LOAD_IMAGE = 200;
}
