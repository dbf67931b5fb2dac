/*
 * Process-wide holder of one SharedPreferences file: init builds the instance and its single
 * editor, getInstance returns it, and typed getters and chainable putters work through them.
 * getInstance returns null until init runs. Each later init replaces the instance and the file it
 * points to.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public Context                     context;
    public static SharedPrefs			instance;
    public SharedPreferences			preferences;
    public SharedPreferences.Editor    editor;

    public synchronized static SharedPrefs getInstance() {
        return instance;
    }

    /**
     * 初始化
     * @param prefsFileName
     * @param mode
     */
    public static void init(Context context, String prefsFileName, int mode) {
        instance = new SharedPrefs();
        instance.context = context;
        instance.preferences = context.getSharedPreferences(prefsFileName, mode);
        // This one editor is reused by every put and remove. Each of those commits right away with
        // commit(), which writes synchronously on the calling thread.
        instance.editor = instance.preferences.edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key) {
        // Returns null for a missing key; getStringWithDefault takes a default from the caller.
        return preferences.getString(key, null);
    }

    public String getStringWithDefault(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public SharedPrefs putBoolean(String key,boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
        // Returning this allows chains such as putInt(a, 1).putString(b, x), which commit twice.
        return this;
    }

    public SharedPrefs putInt(String key,int value) {
        editor.putInt(key, value);
        editor.commit();
        return this;
    }

    public SharedPrefs putLong(String key,long value) {
        editor.putLong(key, value);
        editor.commit();
        return this;
    }

    public SharedPrefs putString(String key,String value) {
        editor.putString(key, value);
        editor.commit();
        return this;
    }

    public SharedPrefs remove(String key) {
        editor.remove(key);
        editor.commit();
        return this;
    }
}
