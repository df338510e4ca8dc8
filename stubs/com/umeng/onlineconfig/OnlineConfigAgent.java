/*
 * Stand-in for Umeng's online config SDK (no registry serves it). The real one answers with the
 * parameters last fetched from the vendor's server; nothing fetches here, so a parameter is the
 * value kept under its key in the SharedPreferences file "online_config" on the device.
 */
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    public static final String PREFERENCES_NAME = "online_config";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    /** The kept value, or null when there is none. */
    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
