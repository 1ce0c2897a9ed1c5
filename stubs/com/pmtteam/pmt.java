// Stand-in for the pmt SDK, which no registry serves: Start only logs the call.
package com.pmtteam;

import android.app.Activity;
import android.util.Log;

public class pmt {
    public static void Start(Activity activity) {
        Log.i("pmt", "Start " + activity.getPackageName());
    }
}
