// Stand-in for the push SDK, which no registry serves: one instance, and initTui only logs the call.
package com.pushmsg.sypj;

import android.content.Context;
import android.util.Log;

public class Utils {
    private static Utils instance;
    private final Context context;

    private Utils(Context context) {
        this.context = context;
    }

    public static synchronized Utils getInstance(Context context) {
        if (instance == null) {
            instance = new Utils(context);
        }
        return instance;
    }

    public void initTui() {
        Log.i("push", "initTui " + context.getPackageName());
    }
}
