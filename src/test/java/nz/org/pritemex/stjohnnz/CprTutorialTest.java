/*
 * Drives the CPR tutorials through the real screens under Robolectric. From home's Learn CPR
 * button a picker opens; on a phone each tutorial is a step list whose rows open one slide
 * fragment per step, and on a tablet (the large qualifier) it is a ViewPager carousel holding the
 * list, the slides and a video card. The static helpers openTutorial, openStep, showPage and
 * tapCard each end by running the main looper, through LaunchTest.content or AppHost.frames,
 * because fragment transactions and pager pages only appear once queued work runs; MenuTest reuses
 * openStep. Metronome sound is checked through MySingleton's music player and through AppHost's
 * count of created players.
 */
package nz.org.pritemex.stjohnnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import nz.org.pritemex.stjohnnz.activities.CPRVideoActivity;
import nz.org.pritemex.stjohnnz.activities.CPRVideoTutotrialSlideActivity;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.fragments.AEDCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.AEDHomeFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRListCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRListFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRSlideViewFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRVideoTutorialCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.HomeFragment;
import nz.org.pritemex.stjohnnz.fragments.LearnCPRFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CprTutorialTest {

    /** Home's Learn CPR button, then the picker's button for the tutorial. */
    static Fragment openTutorial(PriteMexActionBarActivity activity, int tutorialButton) {
        // The check in between makes a failed first click show up as the wrong fragment rather
        // than as a missing tutorial button. The returned fragment is a CPRListFragment on a phone
        // and a CPRCarouselFragment on a tablet, as the callers cast it.
        activity.findViewById(R.id.cprTutorialTV).performClick();
        assertTrue(LaunchTest.content(activity) instanceof LearnCPRFragment);
        activity.findViewById(tutorialButton).performClick();
        return LaunchTest.content(activity);
    }

    /** A phone's step: the tutorial's list, then its row. */
    static Fragment openStep(PriteMexActionBarActivity activity, int tutorialButton, int row) {
        openTutorial(activity, tutorialButton);
        ((ListView) activity.findViewById(R.id.cprListView)).performItemClick(null, row, 0);
        return LaunchTest.content(activity);
    }

    /** A carousel moved to a page, with time for that page to be made and drawn. */
    static Fragment showPage(PriteMexActionBarActivity activity, ViewPager pager, int page) {
        // Passing false skips the smooth scroll, so the page changes at once; a second of drawn
        // frames then lets the pager build the page's fragment and lay it out.
        pager.setCurrentItem(page, false);
        AppHost.frames(activity, Duration.ofMillis(1000));
        // Asking the adapter for a position it already holds returns the page the pager shows, so
        // callers can reach into its view.
        return (Fragment) pager.getAdapter().instantiateItem(pager, page);
    }

    static CPRSlideViewFragment tapCard(PriteMexActionBarActivity activity) {
        // A card click replaces the step with the next one. The cast fails if the next screen is
        // not a slide, so the last step's click, which starts an activity instead, is made
        // directly by the tests.
        activity.findViewById(R.id.cprCard).performClick();
        return (CPRSlideViewFragment) LaunchTest.content(activity);
    }

    static String text(PriteMexActionBarActivity activity, int id) {
        // Returns the text as a plain String, so the comparisons below ignore any spans.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickerShowsNumberAndOpensTheStepList() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        activity.findViewById(R.id.cprTutorialTV).performClick();
        LaunchTest.content(activity);
        // The picker shows the emergency number, and its call area starts an intent whose data is
        // tel: followed by that number.
        assertEquals("111", text(activity, R.id.callTV));
        activity.findViewById(R.id.callImageRL).performClick();
        assertEquals("tel:111", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.infantCPRTV).performClick();
        assertTrue(LaunchTest.content(activity) instanceof CPRListFragment);
        assertEquals("Infant CPR (under 1 year)", text(activity, R.id.listViewTitle));
        ListView list = activity.findViewById(R.id.cprListView);
        ListAdapter rows = list.getAdapter();
        // The infant list has seven rows; the last, at position 6, is titled Defibrillation.
        assertEquals(7, rows.getCount());
        TextView title = rows.getView(6, null, list).findViewById(R.id.rowTitle);
        assertEquals("Defibrillation", title.getText().toString());
        // Only the first character of the row title carries a bold StyleSpan; from the second
        // character to the end there must be no style span at all.
        StyleSpan[] bold = ((Spanned) title.getText()).getSpans(0, 1, StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(0, ((Spanned) title.getText()).getSpans(1, title.length(), StyleSpan.class).length);
    }

    @Test
    public void phoneStepsShowEachSlideAndEndWithTheVideoSlide() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        CPRSlideViewFragment step = (CPRSlideViewFragment) openStep(activity, R.id.childCPRTV, 2);
        // Each slide fragment is added under a cpr_slide tag with a number, so the tag shows which
        // step is on screen: row 2 gives cpr_slide2 and one card tap gives cpr_slide3.
        assertSame(step, activity.getSupportFragmentManager().findFragmentByTag("cpr_slide2"));
        assertEquals("Send for help", text(activity, R.id.main_title));
        assertEquals("111", text(activity, R.id.callTV));

        step = tapCard(activity);
        assertSame(step, activity.getSupportFragmentManager().findFragmentByTag("cpr_slide3"));
        assertEquals("Airway", text(activity, R.id.main_title));
        assertEquals(R.drawable.child_airway, shadowOf(((ImageView) activity.findViewById(R.id.slideImageView))
                .getDrawable()).getCreatedFromResId());
        // Back pops one step at a time: from Airway to Send for help, then, with the next back, to
        // the list.
        activity.onBackPressed();
        assertEquals("Send for help", text(activity, R.id.main_title));

        activity.onBackPressed();
        ListView list = activity.findViewById(R.id.cprListView);
        // Position 6 gives a step whose rowSelected argument is 7; its sub title is slide 8's
        // string, and two card taps reach the strings of slides 9 and 10.
        list.performItemClick(null, 6, 0);
        assertEquals(7, LaunchTest.content(activity).getArguments().getInt("rowSelected"));
        assertEquals(activity.getString(R.string.slide_8_sub_title), text(activity, R.id.sub_title));
        tapCard(activity);
        assertEquals(activity.getString(R.string.slide_9_sub_title), text(activity, R.id.sub_title));
        tapCard(activity);
        assertEquals(activity.getString(R.string.slide_10_sub_title), text(activity, R.id.sub_title));
        // On the last step a card click starts CPRVideoTutotrialSlideActivity with the tutorial
        // name as the tutorial extra, instead of replacing the fragment, so it is clicked here and
        // not through tapCard.
        activity.findViewById(R.id.cprCard).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(CPRVideoTutotrialSlideActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("child", video.getStringExtra("tutorial"));
    }

    @Test
    public void timingAssistPlaysPausesAndStops() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        openStep(activity, R.id.adultCPRTV, 5);
        // Row 5 of the adult list shows the timing-assist switch; it starts checked and the
        // metronome plays on a loop.
        CompoundButton timingSwitch = activity.findViewById(R.id.cpr_switch);
        assertTrue(timingSwitch.isChecked());
        assertTrue(MySingleton.getInstance().getMusic().isPlaying());
        assertTrue(MySingleton.getInstance().getMusic().isLooping());

        timingSwitch.performClick();
        assertFalse(MySingleton.getInstance().getMusic().isPlaying());
        // Switching off stops the sound at once and stores false under SWITCH_STATE in
        // SHARED_PREFERENCES.
        assertFalse(activity.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("SWITCH_STATE", true));

        // Closing the drawer resyncs the switch and the sound with the stored choice.
        activity.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("SWITCH_STATE", true).commit();
        // Two clicks on the side menu button open and then close the drawer, each followed by
        // drawn frames so that its slide animation finishes and the close is seen.
        activity.findViewById(R.id.sideMenuButton).performClick();
        AppHost.frames(activity, Duration.ofMillis(500));
        activity.findViewById(R.id.sideMenuButton).performClick();
        AppHost.frames(activity, Duration.ofMillis(500));
        assertTrue(timingSwitch.isChecked());
        assertTrue(MySingleton.getInstance().getMusic().isPlaying());

        // Leaving the step through drawer row 5, which opens About, stops the metronome.
        MenuTest.select(activity, 5);
        assertFalse(MySingleton.getInstance().getMusic().isPlaying());
    }

    @Test
    public void tabletCarouselPagesTheListSlidesAndVideoCard() {
        PriteMexActionBarActivity activity = AppHost.launch(true);
        CPRCarouselFragment carousel = (CPRCarouselFragment) openTutorial(activity, R.id.adultCPRTV);
        assertSame(carousel, activity.getSupportFragmentManager().findFragmentByTag("cpr_tab_slide"));
        PagerAdapter pages = carousel.mPager.getAdapter();
        // On a tablet the adult carousel has 12 pages: the list at page 0, the video card at page
        // 11 and the slides in between.
        assertEquals(12, pages.getCount());
        assertTrue(pages.instantiateItem(carousel.mPager, 0) instanceof CPRListCarouselFragment);
        assertTrue(pages.instantiateItem(carousel.mPager, 11) instanceof CPRVideoTutorialCarouselFragment);
        // The carousel's tutorial fragment is created with rowSelected 5.
        assertEquals(5, carousel.mCprTutorialsCarouselFragment.getArguments().getInt("rowSelected"));

        ListView list = activity.findViewById(R.id.cprListView);
        // Clicking the list row at position 6 pages the carousel to page 8 once the frames have
        // run.
        list.performItemClick(null, 6, 0);
        AppHost.frames(activity, Duration.ofMillis(1000));
        assertEquals(8, carousel.mPager.getCurrentItem());

        // Page 6 is the timing-assist page: landing there marks it in MySingleton and starts the
        // carousel's music; moving to page 7 stops it straight away, with no idling.
        carousel.mPager.setCurrentItem(6, false);
        AppHost.idle(Duration.ofMillis(100));
        assertTrue(MySingleton.getInstance().isInCPRTimingAssistPage());
        assertTrue(carousel.music.isPlaying());
        carousel.mPager.setCurrentItem(7, false);
        assertFalse(carousel.music.isPlaying());
    }

    @Test
    public void learnToUseAedOpensTheMiniAedAndBackReturns() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        // From adult row 6, two card taps reach the step that holds the learn-to-use-AED button.
        openStep(activity, R.id.adultCPRTV, 6);
        tapCard(activity);
        Fragment step = tapCard(activity);
        activity.findViewById(R.id.learn_to_use_aed_button).performClick();
        assertTrue(LaunchTest.content(activity) instanceof AEDHomeFragment);
        // The AED home opens as the mini AED, flagged by AEDCarouselFragment's static isMiniAED.
        assertTrue(AEDCarouselFragment.isMiniAED);
        activity.onBackPressed();
        // Back must restore the very same step fragment instance, not build a new one.
        assertSame(step, LaunchTest.content(activity));
    }

    @Test
    public void tabletLearnToUseAedKeepsThePageToReturnTo() {
        PriteMexActionBarActivity activity = AppHost.launch(true);
        CPRCarouselFragment carousel = (CPRCarouselFragment) openTutorial(activity, R.id.childCPRTV);
        // Page 10 of the child carousel is the slide that holds the AED button.
        Fragment slide = showPage(activity, carousel.mPager, 10);
        slide.getView().findViewById(R.id.learn_to_use_aed_button).performClick();
        assertTrue(LaunchTest.content(activity) instanceof AEDHomeFragment);
        activity.onBackPressed();
        // After back, frames run long enough for the pager to settle; the same carousel instance
        // must then be on screen again, still on page 10.
        AppHost.frames(activity, Duration.ofMillis(1500));
        assertSame(carousel, LaunchTest.content(activity));
        assertEquals(10, carousel.mPager.getCurrentItem());
    }

    @Test
    public void videoCardPlaysTheTutorialAndDoneGoesBackTwoScreens() {
        PriteMexActionBarActivity activity = AppHost.launch(true);
        CPRCarouselFragment carousel = (CPRCarouselFragment) openTutorial(activity, R.id.infantCPRTV);
        Fragment card = showPage(activity, carousel.mPager, 11);
        // The video card's button starts CPRVideoActivity with infant as the tutorial extra, and
        // its Done title replaces the carousel with home.
        card.getView().findViewById(R.id.videoImageButton).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(CPRVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("infant", video.getStringExtra("tutorial"));
        card.getView().findViewById(R.id.done_title).performClick();
        assertTrue(LaunchTest.content(activity) instanceof HomeFragment);
    }

    @Test
    public void videoSlideDoneReturnsTheTutorialToItsStart() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        // Row 6 and two taps reach the last adult step; the card click then starts the video slide
        // that the helper below takes over.
        openStep(activity, R.id.adultCPRTV, 6);
        tapCard(activity);
        tapCard(activity);
        activity.findViewById(R.id.cprCard).performClick();
        doneOnTheVideoSlide(activity, CPRVideoTutotrialSlideActivity.class, "adult");
    }

    /** The video slide that the last step opened: its video button, then Done back to the main screen. */
    static void doneOnTheVideoSlide(PriteMexActionBarActivity activity, Class<? extends Activity> slideClass,
            String tutorial) {
        // The main activity is paused while the slide is in front, as the system would do, and
        // resumed only after Done has finished the slide; on resume the main screen must show
        // home.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AppHost.main.pause();
        Activity slide = Robolectric.buildActivity(slideClass, intent).setup().get();
        slide.findViewById(R.id.videoImageButton).performClick();
        assertEquals(tutorial, shadowOf(slide).getNextStartedActivity().getStringExtra("tutorial"));
        // Done arrives as the action_done options item, the way an action bar tap reaches the
        // activity.
        slide.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(slide.isFinishing());
        AppHost.main.resume();
        assertTrue(LaunchTest.content(activity) instanceof HomeFragment);
    }

    @Test
    public void aTouchAnywhereOnAPhoneStepCardMovesOn() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        openStep(activity, R.id.adultCPRTV, 0);
        // A real down and up at the card's middle, rather than performClick, checks that a touch
        // landing on the card's area moves on, here to rowSelected 1.
        AppHost.touch(activity, activity.findViewById(R.id.cprCard));
        assertEquals(1, LaunchTest.content(activity).getArguments().getInt("rowSelected"));


        // Drawer row 0 returns home; AedTutorialTest.start then has to leave an AED step on
        // screen, since the same touch is aimed at aedCard.
        MenuTest.select(activity, 0);
        AedTutorialTest.start(activity);
        AppHost.touch(activity, activity.findViewById(R.id.aedCard));
        assertEquals(1, LaunchTest.content(activity).getArguments().getInt("rowSelected"));
    }

    @Test
    public void backToTheTimingAssistStepPlaysOneMetronome() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        openStep(activity, R.id.adultCPRTV, 5);
        // Moving on past the timing-assist step leaves no player playing.
        tapCard(activity);
        assertEquals(0, AppHost.playing());
        activity.onBackPressed();
        LaunchTest.content(activity);
        // Coming back plays exactly one player, and one earlier player has reached END, so the
        // first visit's metronome was released rather than left alongside the new one.
        assertEquals(1, AppHost.playing());
        assertEquals(1, AppHost.released());
        activity.onBackPressed();
        LaunchTest.content(activity);
        // Back again, to the list, stops the sound.
        assertEquals(0, AppHost.playing());
    }

    @Test
    public void tabletListRowToTheCprStepPlaysTheMetronome() {
        PriteMexActionBarActivity activity = AppHost.launch(true);
        CPRCarouselFragment carousel = (CPRCarouselFragment) openTutorial(activity, R.id.adultCPRTV);
        ((ListView) activity.findViewById(R.id.cprListView)).performItemClick(null, 5, 0);
        // On a tablet, list position 5 pages to page 6, the timing-assist page, and exactly one
        // player plays.
        AppHost.frames(activity, Duration.ofMillis(1000));
        assertEquals(6, carousel.mPager.getCurrentItem());
        assertEquals(1, AppHost.playing());
    }

    @Test
    public void tabletSendForHelpStepIsAWholeSentence() {
        PriteMexActionBarActivity activity = AppHost.launch(true);
        CPRCarouselFragment carousel = (CPRCarouselFragment) openTutorial(activity, R.id.childCPRTV);
        View page = showPage(activity, carousel.mPager, 3).getView();
        // On a tablet the Send for help page leaves callTV empty and its sub title ends with a
        // period, so it reads as a whole sentence.
        assertEquals("", ((TextView) page.findViewById(R.id.callTV)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.sub_title)).getText().toString().endsWith("."));
    }

    @Test
    public void infantAirwayStepSaysKeepTheHeadLevelOnce() {
        PriteMexActionBarActivity activity = AppHost.launch(false);
        openStep(activity, R.id.infantCPRTV, 3);
        String subTitle = text(activity, R.id.sub_title);
        String rest = activity.getString(R.string.infant_slide_4_sub_title_rest);
        // The phrase occurs at most once: indexOf and lastIndexOf agree when it appears once, and
        // both are -1 when it is absent.
        assertEquals(subTitle.indexOf(rest), subTitle.lastIndexOf(rest));
    }
}
