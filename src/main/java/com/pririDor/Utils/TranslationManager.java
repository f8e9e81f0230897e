/*
 * Offers a translation entry point as a singleton built on the application context. Both methods
 * call the callback synchronously on the caller's thread with the source text unchanged, and
 * translate ignores its target language.
 */
package com.pririDor.Utils;

import android.content.Context;

public class TranslationManager {

    public interface TranslationCallback {
        void onTranslated(String translatedText);
    }

    private static TranslationManager instance;

    /**
     * Keeping the application context means the singleton holds no reference to the activity that
     * created it.
     */
    private final Context appContext;

    private TranslationManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TranslationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TranslationManager(context);
        }
        return instance;
    }

    public void translateToAppLanguage(String sourceText, TranslationCallback callback) {
        // Returns the original text unchanged
        callback.onTranslated(sourceText);
    }

    public void translate(String sourceText, String targetLangCode, TranslationCallback callback) {
        // Returns the original text unchanged
        callback.onTranslated(sourceText);
    }
}
