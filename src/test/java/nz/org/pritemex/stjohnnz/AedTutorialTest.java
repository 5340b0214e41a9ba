/*
 * Robolectric tests that walk through the AED tutorial on a phone and on a tablet. The phone tests
 * tap step cards that replace each other on the back stack, and they check the voice-assist player
 * kept in MySingleton. The tablet tests drive the carousel pager and its start and video cards.
 * The static helpers start the tutorial from the home screen, tap the current card and fetch the
 * shared player.
 */
package nz.org.pritemex.stjohnnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import nz.org.pritemex.stjohnnz.activities.AEDVideoTutotrialSlideActivity;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.fragments.AEDCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.AEDHomeCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.AEDHomeFragment;
import nz.org.pritemex.stjohnnz.fragments.AEDSlideViewFragment;
import nz.org.pritemex.stjohnnz.fragments.AEDTutorialsCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.AEDVideoTutorialCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AedTutorialTest {

    /**
     * Opens the AED home screen, checks that it is showing, then presses start. It returns
     * whatever fragment then fills the content frame: a single step on a phone, the carousel on a
     * tablet.
     */
    static Fragment start(PriteMexActionBarActivity activity) {
        activity.findViewById(R.id.aedTutorialTV).performClick();
        assertTrue(LaunchTest.content(activity) instanceof AEDHomeFragment);
        activity.findViewById(R.id.startButton).performClick();
        return LaunchTest.content(activity);
    }

    static Fragment tapCard(PriteMexActionBarActivity activity) {
        activity.findViewById(R.id.aedCard).performClick();
        return LaunchTest.content(activity);
    }

    static MediaPlayer music() {
        return MySingleton.getInstance().getMusic();
    }

    @Test
    public void phoneStepsRunOneAtATimeWithTheirVoiceAssist() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        activity.findViewById(R.id.aedTutorialTV).performClick();
        LaunchTest.content(activity);
        assertEquals(activity.getString(R.string.aed_main_text), CprTutorialTest.text(activity, R.id.working_together_text));
        activity.findViewById(R.id.startButton).performClick();
        Fragment step = LaunchTest.content(activity);
        // The first step is committed under the bare tag. Later steps get the tag plus their row,
        // so row 1 is "aed_slide1".
        assertSame(step, activity.getSupportFragmentManager().findFragmentByTag("aed_slide"));
        assertEquals("Step 1", CprTutorialTest.text(activity, R.id.main_title));
        assertTrue(music().isPlaying());

        CompoundButton voiceAssist = activity.findViewById(R.id.aed_voice_assist_switch);
        // Switching voice assist off stops the clip and stores the choice, which each later step
        // reads.
        voiceAssist.performClick();
        assertFalse(music().isPlaying());
        assertFalse(activity.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("SWITCH_STATE_AED", true));

        step = tapCard(activity);
        assertSame(step, activity.getSupportFragmentManager().findFragmentByTag("aed_slide1"));
        assertEquals("Step 2", CprTutorialTest.text(activity, R.id.main_title));
        // Step 2 starts with the switch off and no sound because the stored choice carries over.
        assertFalse(((CompoundButton) activity.findViewById(R.id.aed_voice_assist_switch)).isChecked());
        assertFalse(music().isPlaying());

        activity.findViewById(R.id.aed_voice_assist_switch).performClick();
        MediaPlayer stepTwoClip = music();
        assertTrue(stepTwoClip.isPlaying());
        // Back pops step 2, which stops its clip. Step 1 then resumes and plays again, since step
        // 2 switched voice assist back on.
        activity.onBackPressed();
        assertFalse(stepTwoClip.isPlaying());
        assertEquals("Step 1", CprTutorialTest.text(activity, R.id.main_title));
        assertTrue(music().isPlaying());

        // After Back the content is row 0, so nine taps reach row 9, "Step 10". The tenth tap goes
        // past the last row to the video slide.
        for (int row = 1; row <= 9; row++) {
            tapCard(activity);
        }
        assertEquals("Step 10", CprTutorialTest.text(activity, R.id.main_title));
        activity.findViewById(R.id.aedCard).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(AEDVideoTutotrialSlideActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("aed", video.getStringExtra("tutorial"));

        MenuTest.select(activity, 6);
        assertFalse(music().isPlaying());
    }

    @Test
    public void tabletCarouselStartsAtTheFirstStepAndLeavesFromTheStartCard() {
        PriteMexActionBarActivity activity = AppHost.launch(true);
        AEDCarouselFragment carousel = (AEDCarouselFragment) start(activity);
        assertSame(carousel, activity.getSupportFragmentManager().findFragmentByTag("aed_tab_slide"));
        // Twelve pages means the start card, ten steps and the video card. The pager opens on page
        // 1, the first step, at row 0.
        assertEquals(12, carousel.mPager.getAdapter().getCount());
        assertEquals(1, carousel.mPager.getCurrentItem());
        assertTrue(carousel.music.isPlaying());
        assertEquals(0, carousel.mAedTutorialsCarouselFragment.getArguments().getInt("rowSelected"));
        // instantiateItem hands back the existing page. For a page that is already added it only
        // queues an attach, which the pager's next finishUpdate commits.
        assertTrue(carousel.mPager.getAdapter().instantiateItem(carousel.mPager, 0) instanceof AEDHomeCarouselFragment);
        assertTrue(carousel.mPager.getAdapter().instantiateItem(carousel.mPager, 11) instanceof AEDVideoTutorialCarouselFragment);

        carousel.mPager.setCurrentItem(3, false);
        // setPrimaryItem makes the shown step the current one, so page 3 gives row 2.
        assertEquals(2, ((AEDTutorialsCarouselFragment) carousel.mAedTutorialsCarouselFragment).getArguments().getInt("rowSelected"));
        carousel.mPager.setCurrentItem(7, false);
        assertFalse(carousel.music.isPlaying());
        assertEquals(1, AppHost.released());

        carousel.mPager.setCurrentItem(0, false);
        // Showing the start card, page 0, takes the app back to the AED home screen.
        assertTrue(LaunchTest.content(activity) instanceof AEDHomeFragment);
    }

    @Test
    public void tabletStartCardMovesToTheFirstStep() {
        PriteMexActionBarActivity activity = AppHost.launch(true);
        activity.findViewById(R.id.aedTutorialTV).performClick();
        LaunchTest.content(activity);
        activity.findViewById(R.id.startButton).performClick();
        // Here the main looper runs for 100 ms first, after which the pager sits on the start
        // card; the start button then moves it to page 1.
        AppHost.idle(Duration.ofMillis(100));
        AEDCarouselFragment carousel = (AEDCarouselFragment) activity.getSupportFragmentManager().findFragmentByTag("aed_tab_slide");
        assertEquals(0, carousel.mPager.getCurrentItem());
        activity.findViewById(R.id.startButton).performClick();
        assertEquals(1, carousel.mPager.getCurrentItem());
    }

    @Test
    public void videoCardPlaysTheAedVideoAndDoneGoesBackTwoScreens() {
        PriteMexActionBarActivity activity = AppHost.launch(true);
        AEDCarouselFragment carousel = (AEDCarouselFragment) start(activity);
        // Page 11 is the video card. Its video button starts the video with tutorial "aed", and
        // done lands on the home screen.
        Fragment card = CprTutorialTest.showPage(activity, carousel.mPager, 11);
        card.getView().findViewById(R.id.videoImageButton).performClick();
        assertEquals("aed", shadowOf(activity).getNextStartedActivity().getStringExtra("tutorial"));
        card.getView().findViewById(R.id.done_title).performClick();
        assertTrue(LaunchTest.content(activity) instanceof HomeFragment);
    }

    @Test
    public void videoSlideDoneReturnsTheTutorialToItsStart() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        start(activity);
        // Nine taps from step 1 reach step 10, and the next tap opens the video slide, which the
        // CPR test's helper then checks.
        for (int row = 1; row <= 9; row++) {
            tapCard(activity);
        }
        activity.findViewById(R.id.aedCard).performClick();
        CprTutorialTest.doneOnTheVideoSlide(activity, AEDVideoTutotrialSlideActivity.class, "aed");
    }

    /**
     * Gives the left edge of a view in window coordinates, so views on different pages can be
     * compared.
     */
    static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    @Test
    public void tabletStepTextAndSwitchStayClearOfTheNextPage() {
        PriteMexActionBarActivity activity = AppHost.launch(true);
        AEDCarouselFragment carousel = (AEDCarouselFragment) start(activity);
        AppHost.frames(activity, Duration.ofMillis(500));
        View step = ((Fragment) carousel.mPager.getAdapter().instantiateItem(carousel.mPager, 1)).getView();
        View next = ((Fragment) carousel.mPager.getAdapter().instantiateItem(carousel.mPager, 2)).getView();
        int nextCard = left(next.findViewById(R.id.aedCard));
        View voiceAssist = step.findViewById(R.id.aed_voice_assist_switch);
        View text = step.findViewById(R.id.sub_title);
        // The pager's pages overlap, so the step's switch and subtitle must end at or before the
        // point where the next page's card starts.
        assertTrue(left(voiceAssist) + voiceAssist.getWidth() <= nextCard);
        assertTrue(left(text) + text.getWidth() <= nextCard);
    }
}
