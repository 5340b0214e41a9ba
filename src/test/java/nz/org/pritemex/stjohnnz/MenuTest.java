/*
 * Goes through the side drawer's rows under Robolectric. Donate and the web rows send view
 * intents, row 2 opens the video tutorials, row 3 the language dialog, row 4 the emergency number
 * screen, rows 5 and 6 two information screens with their own web buttons, and row 7 the share
 * chooser. select clicks a row and returns the fragment in the content frame once the looper has
 * run, and nextBrowserPage takes the next started intent, requiring it to be a view intent. Each
 * test ends by setting the default locale back to en-US.
 */
package nz.org.pritemex.stjohnnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.Locale;

import nz.org.pritemex.stjohnnz.activities.CPRVideoActivity;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.activities.VideoTutorialActivity;
import nz.org.pritemex.stjohnnz.fragments.ASBAndPriteMexFragment;
import nz.org.pritemex.stjohnnz.fragments.AboutFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRSlideViewFragment;
import nz.org.pritemex.stjohnnz.fragments.EmergencyFragment;
import nz.org.pritemex.stjohnnz.fragments.LearnCPRFragment;
import nz.org.pritemex.stjohnnz.fragments.WebViewFragment;
import nz.org.pritemex.stjohnnz.sharemenu.ShareMenuUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @After
    public void restoreLocale() {
        // Locale.setDefault changes static JVM state, so a locale left at mi by one test would
        // alter the strings the next test sees.
        Locale.setDefault(Locale.US);
    }

    /**
     * The click reaches the drawer's item listener with only the position, as with the step lists.
     */
    static Fragment select(PriteMexActionBarActivity activity, int row) {
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, row, 0);
        return LaunchTest.content(activity);
    }

    /**
     * Takes the intent the activity started last, so each call consumes one started intent.
     */
    static String nextBrowserPage(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void donateAndWebRowsOpenTheirPages() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        String[] pages = {"/Support-us/Donate-Now/", "/First-Aid/First-Aid-Course-Overview/", "/buy-first-aid-products",
                "/Medical-Alarms/", "menu_visit_website"};
        // The two arrays pair by index: row 1 must open a URL containing the donate path, and rows
        // 9 to 12 the other entries in order.
        int[] rows = {1, 9, 10, 11, 12};
        for (int i = 0; i < rows.length; i++) {
            select(activity, rows[i]);
            assertTrue("row " + rows[i], nextBrowserPage(activity).contains(pages[i]));
        }
    }

    @Test
    public void videoTutorialsOpenEachVideoAndDoneCloses() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        select(activity, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric records a started activity but does not run it, so the test builds it from
        // the recorded intent.
        VideoTutorialActivity videos = Robolectric.buildActivity(VideoTutorialActivity.class, intent).setup().get();
        int[] buttons = {R.id.aedCPRVideoImageButton, R.id.adultCPRVideoImageButton, R.id.childCPRVideoImageButton,
                R.id.infantCPRVideoImageButton};
        String[] tutorials = {"aed", "adult", "child", "infant"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button starts CPRVideoActivity with its own tutorial extra, in the same order
            // as the tutorials array.
            videos.findViewById(buttons[i]).performClick();
            Intent video = shadowOf(videos).getNextStartedActivity();
            assertEquals(CPRVideoActivity.class.getName(), video.getComponent().getClassName());
            assertEquals(tutorials[i], video.getStringExtra("tutorial"));
        }
        videos.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(videos.isFinishing());

        // Done marks no tutorial video as watched, so a step opened afterwards stays open.
        assertTrue(CprTutorialTest.openStep(activity, R.id.adultCPRTV, 0) instanceof CPRSlideViewFragment);
    }

    @Test
    public void videoStreamsBehindBufferingDialogAndClosesOnError() {
        // Built without the main screen: the tutorial extra alone decides which video is streamed.
        Intent intent = new Intent().putExtra("tutorial", "child");
        CPRVideoActivity video = Robolectric.buildActivity(CPRVideoActivity.class, intent).setup().get();
        // A buffering dialog shows while the stream loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        VideoView view = video.findViewById(R.id.videoView);
        assertEquals("https://videos.example/tutorials/child-tutorial.mp4", shadowOf(view).getVideoURIString());
        // The shadow's error listener is called by hand, as the player would call it on a failure;
        // the activity then toasts, hides the dialog and finishes.
        shadowOf(view).getOnErrorListener().onError(null, 1, 0);
        assertEquals("Sorry, unable to play this video", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(video.isFinishing());
    }

    @Test
    public void languageChoiceIsSavedAppliedAndRestartsTheApp() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        select(activity, 3);
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        // Three languages are offered; the third is Maori.
        assertEquals(3, languages.getListView().getAdapter().getCount());
        assertEquals("Maori", languages.getListView().getAdapter().getItem(2));

        // Choosing position 0 opens no further dialog and stores no key_language.
        shadowOf(languages).clickOnItem(0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == languages);
        assertNull(activity.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("key_language", null));

        select(activity, 3);
        shadowOf(languages).clickOnItem(1);
        // Choosing position 1 stores zh under key_language and shows a dialog asking to restart.
        assertEquals("zh", activity.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("key_language", null));
        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming finishes the activity and starts a relaunch; building a new main activity
        // from that intent shows the drawer in the stored language.
        restart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        PriteMexActionBarActivity restarted = Robolectric.buildActivity(PriteMexActionBarActivity.class, relaunch).setup().get();
        assertEquals("主页", ((ListView) restarted.findViewById(R.id.left_drawer)).getAdapter().getItem(0));
    }

    @Test
    public void deviceLanguageChangeWhilePausedRelaunches() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        AppHost.main.pause();
        // After the default locale becomes mi while the app is paused, a main activity created
        // again finishes at once and starts another.
        Locale.setDefault(new Locale("mi"));
        ActivityController<PriteMexActionBarActivity> recreated =
                Robolectric.buildActivity(PriteMexActionBarActivity.class, activity.getIntent()).create();
        assertTrue(recreated.get().isFinishing());
        assertNotNull(shadowOf(recreated.get()).getNextStartedActivity());
    }

    @Test
    public void emergencyNumberIsUpdatedAndItsButtonsWork() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        assertTrue(select(activity, 4) instanceof EmergencyFragment);
        EditText number = activity.findViewById(R.id.emergencyNumber_editText);
        assertEquals("111", number.getText().toString());
        // Update stores the text as typed, space included, under EMERGENCY_NUMBER in
        // SHARED_PREFERENCES and shows an Updated toast.
        number.setText("0800 123");
        activity.findViewById(R.id.update_button).performClick();
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("0800 123", activity.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("EMERGENCY_NUMBER", null));

        // The find button loads a web page in WebViewFragment; back returns to the emergency
        // screen, and the exit button goes on to the Learn CPR picker.
        activity.findViewById(R.id.findEmergencyNumber_button).performClick();
        Fragment web = LaunchTest.content(activity);
        assertTrue(web instanceof WebViewFragment);
        assertTrue(shadowOf((WebView) web.getView()).getLastLoadedUrl().contains("Emergency_telephone_number"));
        activity.onBackPressed();
        assertTrue(LaunchTest.content(activity) instanceof EmergencyFragment);

        activity.findViewById(R.id.exit_button).performClick();
        assertTrue(LaunchTest.content(activity) instanceof LearnCPRFragment);
    }

    @Test
    public void aboutAndAsbOpenTheirPagesOnAPhone() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        assertTrue(select(activity, 5) instanceof AboutFragment);
        activity.findViewById(R.id.donate_button).performClick();
        assertTrue(nextBrowserPage(activity).contains("menu_about_donations"));
        activity.findViewById(R.id.website_button).performClick();
        assertTrue(nextBrowserPage(activity).contains("menu_about_visit_website"));

        assertTrue(select(activity, 6) instanceof ASBAndPriteMexFragment);
        activity.findViewById(R.id.asb_website_button).performClick();
        // The website button's URL must match exactly, not just contain a path.
        assertEquals("https://www.asb.co.nz", nextBrowserPage(activity));
    }

    @Test
    public void aboutIsADialogUnderTheActionBarOnATablet() {
        PriteMexActionBarActivity activity = AppHost.launch(true);
        select(activity, 5);
        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        Dialog dialog = about.getDialog();
        assertTrue(dialog.isShowing());
        // On a tablet About is a DialogFragment tagged dialog whose window is offset down by the
        // action bar's height, so it sits just under the bar.
        assertEquals(activity.getSupportActionBar().getHeight(), dialog.getWindow().getAttributes().y);
        dialog.findViewById(R.id.website_button).performClick();
        assertTrue(nextBrowserPage(activity).contains("menu_about_visit_website"));
        // After a website click and an idle, the dialog is no longer showing.
        LaunchTest.content(activity);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOpensTheChooserAndTheDialogSharesEachWay() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        select(activity, 7);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; its text begins with the share_text
        // string and ends with the details?id= query the test expects.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(activity.getString(R.string.share_text)));
        assertTrue(text.endsWith("details?id=YOUR_APP_ID"));

        // ShareMenuUtil gets a dialog to dismiss once a way to share is chosen; showing it first
        // lets the test see the dismissal.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        ShareMenuUtil share = new ShareMenuUtil(activity, dialog);
        share.shareTwitter();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        share.shareViaEmail();
        // Email wraps a mailto: intent carrying the same share text in a chooser's EXTRA_INTENT,
        // while SMS puts that text under sms_body.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", email.getDataString());
        assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT));
        share.sendMessage();
        assertEquals(text, shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
        // The Facebook path goes through the activity's uiHelper and starts
        // com.facebook.LoginActivity.
        share.shareFacebook(activity.uiHelper);
        assertEquals("com.facebook.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
