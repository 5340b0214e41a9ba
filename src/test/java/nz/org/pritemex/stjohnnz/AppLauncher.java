/*
 * Boots the app through AppHost as a launcher would, on a phone or, when the screen system
 * property is tablet, on a large screen. It then prints the splash's version text, the class of
 * the fragment in the content frame, and the visible text of the action bar's custom view and of
 * the content frame.
 */
package nz.org.pritemex.stjohnnz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from SplashActivity under Robolectric and prints what the main screen shows.
 * mvn test -Dtest=AppLauncher [-Dscreen=tablet]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        boolean tablet = "tablet".equals(System.getProperty("screen"));
        PriteMexActionBarActivity activity = AppHost.launch(tablet);
        System.out.println("Splash: " + ((TextView) AppHost.splash.get().findViewById(R.id.splashVersion)).getText());
        System.out.println("Main screen (" + (tablet ? "tablet" : "phone") + "), "
                + activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName() + ":");
        print(activity.getSupportActionBar().getCustomView());
        print(activity.findViewById(R.id.content_frame));
    }

    /**
     * Walks the tree depth first and prints each non-empty TextView as its class name followed by
     * its text.
     */
    private static void print(View view) {
        // A view that is INVISIBLE or GONE ends the walk for its whole subtree, so text inside a
        // hidden layout is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped, so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
