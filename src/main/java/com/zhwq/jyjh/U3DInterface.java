/*
 * Sends SDK events to the game through UnityPlayer.UnitySendMessage. Every event goes to the
 * single game object GAME_OBJECT, with the MessageType constant as the method name.
 */
package com.zhwq.jyjh;

import com.unity3d.player.UnityPlayer;

/** Sends messages from the SDK glue to the game. */
public class U3DInterface {

    /** The game object in the Unity scene that receives the SDK's messages. */
    public static final String GAME_OBJECT = "SDKManager";

    /**
     * Calls the method named type.name() on the game's SDK object with message ("" for null).
     */
    public static void SendMessage(MessageType type, String message) {
        // type must not be null, because its name() is read.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, type.name(), message == null ? "" : message);
    }
}
