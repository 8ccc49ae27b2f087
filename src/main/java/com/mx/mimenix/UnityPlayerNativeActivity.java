/*
 * Registers itself as UnityPlayer.currentActivity as soon as it is created, so calls that look up
 * the current activity reach this one.
 */
package com.mx.mimenix;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The activity that hosts the Unity player: once created, it is UnityPlayer.currentActivity, the
 * activity the game's calls run on.
 */
public class UnityPlayerNativeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set after super.onCreate and is never cleared here, so it stays on this activity
        // until another one replaces it.
        UnityPlayer.currentActivity = this;
    }
}
