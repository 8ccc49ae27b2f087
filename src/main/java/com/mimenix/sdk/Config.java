/*
 * SDK display flags; only HIDE_LOGO_SCREEN can change at run time.
 */
package com.mimenix.sdk;

public class Config {
 public static final boolean isHideConnectAccount = false;
 public static boolean HIDE_LOGO_SCREEN = false;
 public static final boolean HIDE_FACEBOOK_IN_SDK = false;
}
