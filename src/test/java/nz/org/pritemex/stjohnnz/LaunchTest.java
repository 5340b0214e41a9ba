/*
 * Checks the start of the app and its home screen: the splash's version and handover, home's call
 * and donate buttons, and the side drawer's rows and opening. content is how every test reads the
 * main screen: it first runs the main looper for a second of virtual time so queued fragment
 * transactions finish, then returns whatever fragment fills content_frame.
 */
package nz.org.pritemex.stjohnnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.time.Duration;

import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.activities.SplashActivity;
import nz.org.pritemex.stjohnnz.fragments.AEDHomeFragment;
import nz.org.pritemex.stjohnnz.fragments.HomeFragment;
import nz.org.pritemex.stjohnnz.fragments.LearnCPRFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    static Fragment content(PriteMexActionBarActivity activity) {
        // Idling first matters: read straight after a click, the frame could still hold the
        // previous fragment while the replace is queued.
        AppHost.idle(Duration.ofMillis(1000));
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void splashShowsVersionThenOpensHome() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        TextView version = AppHost.splash.get().findViewById(R.id.splashVersion);
        assertEquals("Version 2.1.1 (35)", version.getText().toString());
        // A fresh start leaves the timing switch stored as on; the default false passed here makes
        // the check fail if nothing was written.
        assertTrue(activity.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("SWITCH_STATE", false));
        assertTrue(AppHost.splash.get().isFinishing());
        assertTrue(content(activity) instanceof HomeFragment);
    }

    @Test
    public void splashLeftBeforeItsDelayOpensTheMainScreenOnlyOnItsReturn() throws InterruptedException {
        // Built directly rather than through AppHost, so the splash can be stopped before its
        // delay runs out.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        splash.pause().stop();
        // The splash's timer runs on its own thread in real time, so the test sleeps past its 3 s
        // instead of idling the looper.
        Thread.sleep(3500);
        // Nothing is started while the splash is stopped; the handover to the main screen only
        // comes after restart and resume.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.restart().resume();
        Intent next = AppHost.waitForStartedActivity(splash.get());
        assertEquals(PriteMexActionBarActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeShowsNumberDialsItAndOpensItsScreens() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        assertEquals("111", ((TextView) activity.findViewById(R.id.callTV)).getText().toString());
        activity.findViewById(R.id.callImageRL).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL with tel:111 opens the dialer with the number filled in, without placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:111", dial.getDataString());

        activity.findViewById(R.id.donateOnlineTV).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/Support-us/Donate-Now/"));

        activity.findViewById(R.id.cprTutorialTV).performClick();
        assertTrue(content(activity) instanceof LearnCPRFragment);
        activity.onBackPressed();
        assertTrue(content(activity) instanceof HomeFragment);
        activity.findViewById(R.id.aedTutorialTV).performClick();
        assertTrue(content(activity) instanceof AEDHomeFragment);
    }

    @Test
    public void drawerListsThirteenRowsAndOpensAndCloses() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        ListView drawerList = activity.findViewById(R.id.left_drawer);
        ListAdapter rows = drawerList.getAdapter();
        // There are 13 rows: the first 8 show their icon, row 8 hides it with GONE on a light grey
        // background, and rows 9 to 12 keep the icon's space blank with INVISIBLE.
        assertEquals(13, rows.getCount());
        for (int position = 0; position < 13; position++) {
            View row = rows.getView(position, null, drawerList);
            int iconVisibility = row.findViewById(R.id.menuIcon).getVisibility();
            int expected = position < 8 ? View.VISIBLE : position == 8 ? View.GONE : View.INVISIBLE;
            assertEquals("row " + position, expected, iconVisibility);
            assertEquals(position == 8 ? Color.LTGRAY : Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        }
        // The row at position 7 is Share.
        assertEquals("Share", rows.getItem(7));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View sideMenuButton = activity.findViewById(R.id.sideMenuButton);
        sideMenuButton.performClick();
        AppHost.frames(activity, Duration.ofMillis(1000));
        assertTrue(drawer.isDrawerOpen(drawerList));
        sideMenuButton.performClick();
        AppHost.frames(activity, Duration.ofMillis(1000));
        assertFalse(drawer.isDrawerOpen(drawerList));

        sideMenuButton.performClick();
        AppHost.frames(activity, Duration.ofMillis(1000));
        // Back with the drawer open closes the drawer and leaves the activity running rather than
        // finishing it.
        activity.onBackPressed();
        AppHost.frames(activity, Duration.ofMillis(1000));
        assertFalse(drawer.isDrawerOpen(drawerList));
        assertFalse(activity.isFinishing());
    }
}
