/*
 * Starts the app from a view intent carrying a stjohnnz link, whose target_url and tutorial_type
 * query values pick the first screen. Each test checks where the app lands: a CPR tutorial list,
 * the AED home, the video tutorials activity, or a browser intent for a web page.
 */
package nz.org.pritemex.stjohnnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.activities.VideoTutorialActivity;
import nz.org.pritemex.stjohnnz.fragments.AEDHomeFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    static Uri link(String target, String type) {
        // Uri.encode escapes the spaces in target names such as CPR Tutorial, so each name travels
        // as one query value.
        return Uri.parse("stjohnnz://open?target_url=" + Uri.encode(target) + "&tutorial_type=" + type);
    }

    @Test
    public void cprTutorialLinkOpensThatTutorial() {
        PriteMexActionBarActivity activity = AppHost.launch(false, link("CPR Tutorial", "child"));
        assertTrue(LaunchTest.content(activity) instanceof CPRListFragment);
        assertEquals("child", MySingleton.getInstance().whichTutorial);
        // The link is used up once it opens its screen: MySingleton keeps the chosen tutorial but
        // no pending deep link.
        assertEquals(null, MySingleton.getInstance().deepLink);
    }

    @Test
    public void aedLinkOpensAedHome() {
        PriteMexActionBarActivity activity = AppHost.launch(false, link("aed", ""));
        assertTrue(LaunchTest.content(activity) instanceof AEDHomeFragment);
    }

    @Test
    public void videoAndWebLinksOpenTheirPages() {
        PriteMexActionBarActivity activity = AppHost.launch(false, link("cpr video tutorial", "infant"));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoTutorialActivity.class.getName(), video.getComponent().getClassName());

        String[][] pages = {{"first aid courses", "/First-Aid/First-Aid-Course-Overview/"},
                {"first aid kits and aeds", "/buy-first-aid-products"}, {"st john medical alarms", "/Medical-Alarms/"}};
        for (String[] page : pages) {
            // Each web target gets a launch of its own, because AppHost clears the singleton and
            // runs the splash again every time.
            activity = AppHost.launch(false, link(page[0], ""));
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertTrue(page[0], browser.getDataString().contains(page[1]));
        }
    }
}
