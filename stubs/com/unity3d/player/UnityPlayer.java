// Stand-in for Unity's UnityPlayer: the activity hosting the game (currentActivity, set by the host
// activity) and UnitySendMessage, which logs each message to the game and keeps it in the public
// list `sent` as {gameObject, method, message} for the tests and AppStart to read.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** The activity hosting the Unity player. */
    public static Activity currentActivity;

    /** Every message sent to the game, oldest first, as {gameObject, method, message}. */
    public static final List<String[]> sent = Collections.synchronizedList(new ArrayList<String[]>());

    /** Sends message to method of the game object gameObject. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        sent.add(new String[] {gameObject, method, message});
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
