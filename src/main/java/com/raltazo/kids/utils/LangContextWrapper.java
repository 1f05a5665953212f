package com.raltazo.kids.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import com.raltazo.kids.preferences.PreferenceAccess;

import java.util.Locale;

/**
 * Wraps an activity's base context so its resources use the language saved in the preferences.
 */
public class LangContextWrapper extends ContextWrapper {

    public LangContextWrapper(Context base) {
        super(base);
    }

    /**
     * @param context Base context
     * @return The context with the saved language applied, or the same configuration when none is saved
     */
    public static ContextWrapper wrap(Context context) {
        String lang = new PreferenceAccess(context).getLang();
        if (!StringUtils.isNullorEmpty(lang)) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            LangUtils.setSystemLocale(config, new Locale(lang));
            context = context.createConfigurationContext(config);
        }
        return new LangContextWrapper(context);
    }
}
