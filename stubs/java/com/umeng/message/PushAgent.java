/*
 * Stand-in for Umeng's push SDK, which no package registry serves: only the members this app
 * calls. It records and logs what it is told and contacts no push server.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;

    /** Whether onAppStart was called. */
    public boolean started;
    /** The alias last bound, and its type. */
    public String alias;
    public String aliasType;

    public interface AliasCallback {
        void onMessage(boolean isSuccess, String message);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void onAppStart() {
        started = true;
        Log.i(TAG, "onAppStart");
    }

    public void addAlias(String alias, String type, AliasCallback callback) {
        this.alias = alias;
        this.aliasType = type;
        Log.i(TAG, "addAlias " + alias + " (" + type + ")");
        // Always reports success; the real SDK can report a failure.
        callback.onMessage(true, "alias recorded by the stand-in");
    }
}
