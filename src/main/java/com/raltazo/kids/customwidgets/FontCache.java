/*
 * Keeps one Typeface per asset path in a static table, so each font file is loaded from assets
 * only once.
 */
package com.raltazo.kids.customwidgets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    public static Typeface get(String name, Context context) {
        Typeface tf = fontCache.get(name);

        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                // Failures are not cached, so the next call tries the load again.
                return null;
            }

            fontCache.put(name, tf);
        }

        return tf;
    }
}
