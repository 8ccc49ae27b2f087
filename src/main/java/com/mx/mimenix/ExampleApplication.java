/*
 * Application entry point that inherits SDKApplication's start-up setup unchanged.
 */
package com.mx.mimenix;

import com.mimenix.sdk.SDKApplication;

/**
 * 
 * Extends from SDKApplication
 *
 */
public class ExampleApplication extends SDKApplication {
	
	@Override
    public void onCreate() {
        super.onCreate();
    }
}
