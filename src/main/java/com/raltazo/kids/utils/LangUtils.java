package com.raltazo.kids.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.raltazo.kids.preferences.PreferenceAccess;

import java.util.Locale;

public class LangUtils {


    /**
     * Change Locale Language in O.S && save user selection in preferences
     *
     * @param context       App Context
     * @param selectedLang  Selected Language 2 letter
     * @param preferenceAcc Shared Preferences
     */
    public static void updateLanguage(Context context, final String selectedLang, final PreferenceAccess preferenceAcc) {

        Configuration config = context.getResources().getConfiguration();

        // Null selectedLang throws here. An empty selection, or one that matches the displayed
        // language, changes nothing.
        if (!selectedLang.equals("") && !getCurrentLang(config).equals(selectedLang)
                ) {
            // Country comes from the language: "fr" gives fr_FR, "ar" gives ar_LB, and any other
            // code, e.g. "de", gives de_US.
            Locale locale = new Locale(selectedLang,
                    getLangCountry(selectedLang));
            // Changes the process default locale, which formatting without an explicit Locale
            // uses.
            Locale.setDefault(locale);
            // API 24+ sets the locale through setLocale; older releases write the deprecated field
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setSystemLocale(config, locale);
            } else {
                setSystemLocaleLegacy(config, locale);
            }
            // Applies the locale to this context's resources; activities take it through
            // LangContextWrapper.
            context.getResources().updateConfiguration(config,
                    context.getResources().getDisplayMetrics());
        }

        // Save selection to Preferences, also when it was already the displayed language
        preferenceAcc.setLang(getCurrentLang(config));

    }


    /**
     * Get Language displayed to user
     *
     * @param config User device configuration
     * @return Current locale 2 letter, or empty string if unavailable
     */
    private static
    String getCurrentLang(Configuration config) {
        // On API 24+ only the first entry of the locale list counts.
        String lang = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getSystemLocale(config).getLanguage() : getSystemLocaleLegacy(config).getLanguage();

        // Anything shorter than two letters yields "", which the empty-selection check in
        // updateLanguage never equals.
        if (StringUtils.isNullorEmpty(lang) || lang.length() < 2) return "";
        else return lang.substring(0, 2);


    }

    @SuppressWarnings("deprecation")
    private static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    @SuppressWarnings("deprecation")
    static void setSystemLocaleLegacy(Configuration config, Locale locale) {
        config.locale = locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    static void setSystemLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
    }

    /**
     * Unknown language codes fall back to "US".
     */
    private static String getLangCountry(String lang) {

        switch (lang) {
            case "fr":
                return "FR";
            case "en":
                return "US";
            case "ar":
                return "LB";
            default:
                return "US";
        }
    }

}
