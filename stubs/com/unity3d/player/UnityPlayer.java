// Stand-in for the Unity engine's player view, which no registry serves. The engine is not
// rebuilt: the view only logs, under the tag "Unity", each call that the activity makes.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusableInTouchMode(true);
    }

    private static boolean log(String call) {
        Log.i(TAG, call);
        return true;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        log("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    public void quit() { log("quit"); }
    public void pause() { log("pause"); }
    public void resume() { log("resume"); }
    public void start() { log("start"); }
    public void stop() { log("stop"); }
    public void lowMemory() { log("lowMemory"); }
    public void configurationChanged(Configuration config) { log("configurationChanged " + config); }
    public void windowFocusChanged(boolean hasFocus) { log("windowFocusChanged " + hasFocus); }

    /** The engine takes every event it is given. */
    public boolean injectEvent(KeyEvent event) { return log("injectEvent " + event); }
    public boolean injectEvent(MotionEvent event) { return log("injectEvent " + event); }
}
