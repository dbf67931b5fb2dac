/*
 * Keeps one process-wide instance that hands out a per-install id: first the in-memory copy, then
 * the saved preference, else a new random UUID without dashes that is saved for later launches.
 */
package com.net.entry;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class GoagalInfo {
    public static GoagalInfo instance;

    public String uid;

    public static synchronized GoagalInfo get() {
        if (instance == null) {
            instance = new GoagalInfo();
        }
        return instance;
    }

    public synchronized String getUid(Context context) {
        if (TextUtils.isEmpty(uid)) {
            SharedPreferences preferences = context.getSharedPreferences("goagal_info", Context.MODE_PRIVATE);
            uid = preferences.getString("uid", "");
            if (TextUtils.isEmpty(uid)) {
                uid = UUID.randomUUID().toString().replace("-", "");
                // apply writes asynchronously; the in-memory copy already returns the new id.
                preferences.edit().putString("uid", uid).apply();
            }
        }
        return uid;
    }
}
