/*
 * Reports whether the manifest marks the app debuggable, by testing FLAG_DEBUGGABLE in its
 * application flags.
 */
package nz.org.pritemex.stjohnnz.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtil {
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
