/*
 * Declares a class with no fields or methods of its own.
 */
package com.mimenix.sdk.customview;

public class CustomViewPager {
}
