package nz.org.pritemex.stjohnnz.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings, kept in the same preference file as the rest of the app's settings.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);
    }

    public static String getPreferences(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    public static void savePreferences(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).commit();
    }
}
