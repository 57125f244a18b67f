/*
 * Stand-in for Umeng's analytics SDK, which no package registry serves: only the members this app
 * calls. It records and logs what it is told and sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /** The signed-in profile, null after sign-off. */
    public static String profile;
    /** The page last resumed, null once it is paused. */
    public static String resumedPage;

    public static void onResume(Context context) {
        resumedPage = context.getClass().getName();
        Log.i(TAG, "onResume " + resumedPage);
    }

    public static void onPause(Context context) {
        resumedPage = null;
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void onProfileSignIn(String id) {
        profile = id;
        Log.i(TAG, "onProfileSignIn " + id);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "onProfileSignOff " + profile);
        profile = null;
    }
}
