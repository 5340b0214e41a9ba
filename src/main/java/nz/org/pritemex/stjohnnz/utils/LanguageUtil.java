/*
 * Converts the app's language choice between the value saved in shared preferences, language codes
 * and list indexes. The stored code is read from preferences and, if none is saved, taken from the
 * device's default locale. Index 0 maps to "en", 1 to "zh" and 2 to "mi", and any other index or
 * code falls back to English and index 0.
 */
package nz.org.pritemex.stjohnnz.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Shared-preference key under which the chosen language code is saved.
     */
    public static final String LANGUAGE_SH_PREF_KEY = "key_language";
    /**
     * Default and English share the code "en", so index 0 and any unmatched value both give
     * English.
     */
    public static final String LANGUAGE_DEFAULT_KEY = "en";
    public static final String LANGUAGE_ENGLISH_KEY = "en";
    public static final String LANGUAGE_MAORI_KEY = "mi";
    public static final String LANGUAGE_CHINESE_KEY = "zh";

    public static String getStoredLanguageKey(Context context) {
        String languageKey = SharedPreferenceUtil.getPreferences(context,LANGUAGE_SH_PREF_KEY, null);
        if (languageKey == null) {
            // The device fallback can return a code outside the three supported, such as "fr",
            // which getLanguageIndex then maps to 0.
            languageKey = getDeviceLanguageKey();
        }
        return languageKey;
    }

    public static String getDeviceLanguageKey(){
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguageKey(int languageIndex){
        String languageKey;
        switch (languageIndex){
            case 0:
                languageKey = LANGUAGE_DEFAULT_KEY;
                break;
            case 1:
                languageKey = LANGUAGE_CHINESE_KEY;
                break;
            case 2:
                languageKey = LANGUAGE_MAORI_KEY;
                break;
            // Any index other than 0, 1 or 2, including negatives, yields the default "en".
            default:
                languageKey = LANGUAGE_DEFAULT_KEY;
                break;
        }

        return languageKey;
    }

    public static int getLanguageIndex(String languageKey){

        int languageIndex = 0;
        // languageKey must be non-null, since calling equals on null throws NullPointerException.
        if (languageKey.equals(LANGUAGE_CHINESE_KEY)){
            languageIndex = 1;
        }
        else if (languageKey.equals(LANGUAGE_MAORI_KEY)){
            languageIndex = 2;
        }

        return languageIndex;
    }
}
