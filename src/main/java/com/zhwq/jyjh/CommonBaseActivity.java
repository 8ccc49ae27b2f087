/*
 * The game-facing entry points, as plain public methods the game calls on the activity. Each one
 * only logs its name through Print. UpdatePlayerInfo also splits its text into the three protected
 * role fields that subclasses read. No method here depends on another having been called first.
 */
package com.zhwq.jyjh;

import android.util.Log;

import com.mx.mimenix.UnityPlayerActivity;

/**
 * Base of the game's activity: the methods the Unity game calls (Login, LoginOut, Pay,
 * UpdatePlayerInfo, Exit). Here they only log the call; subclasses do the SDK work.
 * UpdatePlayerInfo also keeps the player's role id, role name and zone id.
 */
public class CommonBaseActivity extends UnityPlayerActivity {

    private static final String TAG = "CommonBaseActivity";

    /**
     * These stay null until UpdatePlayerInfo is first called. After that they are never null.
     */
    protected String roleId;
    protected String roleName;
    protected String zoneId;

    public void Login() {
        Print("Login");
    }

    public void LoginOut() {
        Print("LoginOut");
    }

    public void Pay(String payInfo) {
        Print("Pay " + payInfo);
    }

    /**
     * Takes the player's info in the form "roleId|roleName|zoneId", e.g. "1001|Hero|3". Missing
     * fields become "".
     */
    public void UpdatePlayerInfo(String playerInfo) {
        Print("UpdatePlayerInfo " + playerInfo);
        // With limit -1, empty fields are kept in place, so "1001||3" gives roleName "" and zoneId
        // "3". Text after a third "|" is ignored, as in "a|b|c|d".
        String[] fields = playerInfo == null ? new String[0] : playerInfo.split("\\|", -1);
        roleId = fields.length > 0 ? fields[0] : "";
        roleName = fields.length > 1 ? fields[1] : "";
        zoneId = fields.length > 2 ? fields[2] : "";
    }

    public void Exit() {
        Print("Exit");
    }

    /** Writes msg to the log. */
    public void Print(String msg) {
        Log.i(TAG, msg);
    }
}
