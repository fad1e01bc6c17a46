/*
 * Process-wide singleton over one private preferences file with a fixed name, offering generic
 * typed put and get calls by caller-supplied key. The first getInstance call builds the instance
 * from its Context, and later calls return that same object and ignore their argument. Getters
 * return the stored value or the caller's default.
 */
package com.app.sesapay.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Sharedprefrences {
    private static Sharedprefrences instance;
    /**
     * Fixed file name, opened in private mode so that only this app reads and writes it.
     */
    private final String name = "Gonagoo";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    Context context;

    private Sharedprefrences() {
    }

    private Sharedprefrences(Context context) {
        pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The editor is created once and reused; every put, remove or clear commits at once, so no
        // edits are left pending between calls.
        this.editor = pref.edit();
    }

    public static Sharedprefrences getInstance(Context context) {
        if (instance == null) {
            instance = new Sharedprefrences(context);
        }
        return instance;
    }

    public void putboolean(String Key, boolean Value) {
        editor.putBoolean(Key, Value);
        editor.commit();
    }

    public void putString(String Key, String Value) {
        editor.putString(Key, Value);
        editor.commit();
    }

    public void putInt(String Key, int Value) {
        editor.putInt(Key, Value);
        editor.commit();
    }

    public void putLong(String Key, long Value) {
        editor.putLong(Key, Value);
        editor.commit();
    }

    public void putFloat(String Key, float Value) {
        editor.putFloat(Key, Value);
        editor.commit();
    }

    public void remove(String Key) {
        editor.remove(Key);
        editor.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public String getString(String Key, String Value) {
        return pref.getString(Key, Value);
    }

    public int getInt(String Key, int Value) {
        return pref.getInt(Key, Value);
    }

    public boolean getBoolean(String Key, boolean value) {
        return pref.getBoolean(Key, value);
    }

    public long getLong(String Key, long value) {
        return pref.getLong(Key, value);
    }

    public float getFloat(String Key, float value) {
        return pref.getFloat(Key, value);
    }
}
