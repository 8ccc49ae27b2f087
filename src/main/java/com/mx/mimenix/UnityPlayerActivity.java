/*
 * Empty subclass that adds nothing to UnityPlayerNativeActivity's behaviour.
 */
package com.mx.mimenix;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
	
}
