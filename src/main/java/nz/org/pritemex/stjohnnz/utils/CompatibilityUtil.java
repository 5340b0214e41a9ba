/*
 * Tells tablets from phones by the screen-size bits of the current configuration.
 */
package nz.org.pritemex.stjohnnz.utils;

import android.content.Context;
import android.content.res.Configuration;

public class CompatibilityUtil {
    /**
     * A large or extra-large screen is a tablet.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size codes rise from small to extra-large, so this check counts both large and
        // extra-large screens.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
