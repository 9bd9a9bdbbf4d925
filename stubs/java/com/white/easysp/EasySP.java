// Stand-in for EasySP (not served by any registry): only the members this app calls.
package com.white.easysp;

import android.content.Context;
import android.content.SharedPreferences;

/** One named SharedPreferences file; writes are applied at once. */
public class EasySP {

    private final SharedPreferences mPreferences;

    private EasySP(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static EasySP init(Context context, String name) {
        return new EasySP(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public EasySP putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
        return this;
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public EasySP putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
        return this;
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    public EasySP clear() {
        mPreferences.edit().clear().apply();
        return this;
    }
}
