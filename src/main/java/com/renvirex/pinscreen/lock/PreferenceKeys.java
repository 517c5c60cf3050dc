/*
 * Holds one shared-preferences file name in a public, mutable static field.
 */
package com.renvirex.pinscreen.lock;

public abstract class PreferenceKeys {
    public static String sharePreferenceName = "sharePreference";


}
