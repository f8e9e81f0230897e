/*
 * Stores the chosen language code in default shared preferences and pushes it into the locale and
 * resource configuration of a context. A lazily created singleton holds the preferences.
 * setLanguage saves a code and then applies it, while applyLanguage reads the saved code back
 * (English when none is saved) and applies it. The static helpers map the thirteen supported codes
 * to display names and return codes and names as parallel arrays in the same order.
 */
package com.pririDor.Utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LanguageManager {
    /**
     * Preference key under which the selected code is saved and read back.
     */
    private static final String SELECTED_LANGUAGE = "selected_language";
    private static final String DEFAULT_LANGUAGE = "en";

    /**
     * Created on the first getInstance call; later calls ignore their context and reuse the
     * preferences bound to the first one.
     */
    private static LanguageManager instance;
    private SharedPreferences preferences;

    // Supported language codes
    public static final String ENGLISH = "en";
    public static final String HINDI = "hi";
    public static final String BENGALI = "bn";
    public static final String TELUGU = "te";
    public static final String MARATHI = "mr";
    public static final String TAMIL = "ta";
    public static final String GUJARATI = "gu";
    public static final String URDU = "ur";
    public static final String KANNADA = "kn";
    public static final String ODIA = "or";
    public static final String PUNJABI = "pa";
    public static final String MALAYALAM = "ml";
    public static final String ASSAMESE = "as";

    private LanguageManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public static LanguageManager getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageManager(context);
        }
        return instance;
    }

    /**
     * apply() queues the write asynchronously, while the locale change below takes effect at once
     * on the given context.
     */
    public void setLanguage(Context context, String languageCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, languageCode);
        editor.apply();
        updateLanguage(context, languageCode);
    }

    /**
     * Returns the saved code, or "en" when nothing has been saved yet.
     */
    public String getCurrentLanguage() {
        return preferences.getString(SELECTED_LANGUAGE, DEFAULT_LANGUAGE);
    }

    /**
     * Sets the JVM default locale and rewrites the resource configuration of this context, then
     * does the same for its base context, so both the wrapper and the context it delegates to
     * resolve strings in the new language. The code is not checked against the supported list, and
     * new Locale accepts any string.
     */
    public void updateLanguage(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // Also update the base context
        if (context instanceof android.content.ContextWrapper) {
            Context baseContext = ((android.content.ContextWrapper) context).getBaseContext();
            // The base context can be null when a wrapper has not yet been attached; that step is
            // then skipped.
            if (baseContext != null) {
                Resources baseResources = baseContext.getResources();
                baseResources.updateConfiguration(configuration, baseResources.getDisplayMetrics());
            }
        }
    }

    /**
     * Call this on each context that must show the saved language, since updateLanguage only
     * changes the resources it is given.
     */
    public void applyLanguage(Context context) {
        String languageCode = getCurrentLanguage();
        updateLanguage(context, languageCode);
    }

    /**
     * A null code throws NullPointerException from the string switch. Any unlisted code, for
     * example "fr", falls to default and gets the English label.
     */
    public static String getLanguageDisplayName(String languageCode) {
        switch (languageCode) {
            case ENGLISH:
                return "English";
            case HINDI:
                return "हिन्दी";
            case BENGALI:
                return "বাংলা";
            case TELUGU:
                return "తెలుగు";
            case MARATHI:
                return "मराठी";
            case TAMIL:
                return "தமிழ்";
            case GUJARATI:
                return "ગુજરાતી";
            case URDU:
                return "اردو";
            case KANNADA:
                return "ಕನ್ನಡ";
            case ODIA:
                return "\u0b13\u0b21\u0b3c\u0b3f\u0b06";
            case PUNJABI:
                return "ਪੰਜਾਬੀ";
            case MALAYALAM:
                return "മലയാളം";
            case ASSAMESE:
                return "\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be";
            default:
                return "English";
        }
    }

    /**
     * The order must match getAllLanguageNames so that index i pairs across both arrays; for
     * example, index 9 is ODIA in both.
     */
    public static String[] getAllLanguageCodes() {
        return new String[]{
                ENGLISH, HINDI, BENGALI, TELUGU, MARATHI, TAMIL,
                GUJARATI, URDU, KANNADA, ODIA, PUNJABI, MALAYALAM, ASSAMESE
        };
    }

    /**
     * Each call builds a fresh array through getLanguageDisplayName in the same order as
     * getAllLanguageCodes.
     */
    public static String[] getAllLanguageNames() {
        return new String[]{
                getLanguageDisplayName(ENGLISH),
                getLanguageDisplayName(HINDI),
                getLanguageDisplayName(BENGALI),
                getLanguageDisplayName(TELUGU),
                getLanguageDisplayName(MARATHI),
                getLanguageDisplayName(TAMIL),
                getLanguageDisplayName(GUJARATI),
                getLanguageDisplayName(URDU),
                getLanguageDisplayName(KANNADA),
                getLanguageDisplayName(ODIA),
                getLanguageDisplayName(PUNJABI),
                getLanguageDisplayName(MALAYALAM),
                getLanguageDisplayName(ASSAMESE)
        };
    }
}
