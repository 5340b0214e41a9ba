package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import nz.org.pritemex.stjohnnz.GAConstants;
import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.adapters.AEDCarouselFragmentAdapter;
import nz.org.pritemex.stjohnnz.models.Slide;
import nz.org.pritemex.stjohnnz.views.CarouselViewPager;

/**
 * This is the fragment used to display the AEDTutorial carousel (1st page slides).
 */
public class AEDCarouselFragment extends Fragment
    implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {

  /**
   * Index 0 holds the tutorial name, index 1 the main text, and indexes 2-11 the ten slide
   * numbers, giving 12 entries.
   */
  protected String[] CONTENT = null;
  int old_currentPosition = 0;
  private AEDCarouselFragmentAdapter mAdapter;

  public static boolean isMiniAED;
  public MediaPlayer music;
  public ArrayList<View> aedViews = new ArrayList<View>();
  public ArrayList<CompoundButton> aedSwitchViews = new ArrayList<CompoundButton>();
  // data passed to this fragment
  private String whichTutorial;
  // display size of current device
  private Display display;
  private Point p;

  public CarouselViewPager mPager;
  public AEDTutorialsCarouselFragment mAedTutorialsCarouselFragment;
  private FirebaseAnalytics mFirebaseAnalytics;


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // hold onto this fragment so that we can restore it after a detailed info fragment is shown
    setRetainInstance(true);
  }

  /**
   * Pager position n shows slide n - 1. Position 0 is the start page, and returning to it leaves
   * the carousel.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    try {
      // Clears the activity-wide video flag whenever this carousel is shown.
      PriteMexActionBarActivity.playVideo = false;
    } catch (Exception e) {
    }
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

    // xml view
    View view = inflater.inflate(R.layout.cpr_carousel, container, false);
    getDataFromBundle();
    // which tutorial to show
    // pass the tutorial name in CONTENT[0], used as a reference for identifying appropriate carousel view
    // and CONTENT[>0] are the keys used to retrieve the same tutorial slides
    CONTENT =
        new String[] { whichTutorial, getString(R.string.aed_main_text), getString(R.string.aed_slide_1_number),
            getString(R.string.aed_slide_2_number), getString(R.string.aed_slide_3_number),
            getString(R.string.aed_slide_4_number), getString(R.string.aed_slide_5_number),
            getString(R.string.aed_slide_6_number), getString(R.string.aed_slide_7_number),
            getString(R.string.aed_slide_8_number), getString(R.string.aed_slide_9_number),
            getString(R.string.aed_slide_10_number) };

    setCarouselViewPager(view);
    setupTracker();

    return view;
  }

  @Override public void onResume() {
    super.onResume();
    //signal ready with next two views for care slide, so that carousel can be visible correctly
    refreshPager();
  }

  private void getDataFromBundle() {
    // The arguments must be set and contain "tutorial", or this throws.
    whichTutorial = getArguments().getString("tutorial");
  }

  @SuppressLint("NewApi") private void setCarouselViewPager(View view) {
    display = getActivity().getWindowManager().getDefaultDisplay();
    p = new Point();
    display.getSize(p);

    aedViews.clear();
    aedSwitchViews.clear();

    mPager = (CarouselViewPager) view.findViewById(R.id.cprPager);
    // CONTENT must already be built, because the adapter receives it here.
    mAdapter =
        new AEDCarouselFragmentAdapter(AEDCarouselFragment.this, getActivity().getSupportFragmentManager(),
            mPager, getActivity(), CONTENT, whichTutorial, AEDCarouselFragment.this);

    // set current item as 1 instead of 0, after a short delay
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        if (mPager != null) mPager.setCurrentItem(1);
      }
    }, 500);

    mPager.setDisplay(display);
    mPager.setAdapter(mAdapter);
    mPager.setOnPageChangeListener(AEDCarouselFragment.this);
    // A negative margin of 18% of the screen width makes neighbouring pages overlap and peek in.
    // For example, on a 1080 px wide screen the margin is -(1080 * 18 / 100) = -194 px.
    mPager.setPageMargin(-(p.x * 18 / 100));
    mPager.setHorizontalFadingEdgeEnabled(true);
    mPager.setFadingEdgeLength(30);

    refreshPager();
  }

  /**
   * Runs on setup and on every resume. getActivity() is checked because the fragment may have been
   * detached during the delay.
   */
  private void refreshPager() {
    // after a short delay, prepare the views next to the first item on the UI thread
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        if (getActivity() != null) {
          getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
              if (mPager != null) mPager.getReadyWithNextTwoView(0);
            }
          });
        }
      }
    }, 500);
  }

  private void setupTracker() {
    new Thread(new Runnable() {
      public void run() {
      }
    }).start();
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onStop() {
    stopBeeping();
    super.onStop();
  }

  /**
   * Interface used for viewpager swiping.
   *
   *
   * @param currentPosition - position of the current item
   */
  @Override public void onPageSelected(int currentPosition) {
    // NOTE: currentItem is 1 less than the pager position
    // signal ready with next two views for care slide, so that carousel can be visible correctly
    mPager.getReadyWithNextTwoView(currentPosition);

    // Position 0 must never hold an AEDTutorialsCarouselFragment, since currentItem would be -1
    // and get(-1) would throw. The shared AED array needs at least currentItem + 1 entries.
    final Fragment fragment = mAdapter.getItem(currentPosition);
    final int currentItem = currentPosition - 1;

    if (fragment instanceof AEDTutorialsCarouselFragment) {
      ArrayList<Slide> productCategoryArray =
          MySingleton.getInstance().getProductCategoryAEDArray();
      mFirebaseAnalytics.setCurrentScreen(getActivity(),
          "Overview " + GAConstants.toCamelCase(whichTutorial) + productCategoryArray.get(currentItem)
              .title, null);
    }

    // play the audio assist for the current slide
    if ((currentItem >= 0) && (currentItem < 10) && (currentItem != 6)) {
      MySingleton.getInstance().setInCPRTimingAssistPage(true);
      // now play the instructions
      if (mAedTutorialsCarouselFragment != null) {
        mAedTutorialsCarouselFragment.playAudioAssist(getActivity(), currentItem);
      }
    } else {
      MySingleton.getInstance().setInCPRTimingAssistPage(false);
      if (music != null && music.isPlaying()) {
        // Rewinding before pausing makes the next start() begin from the beginning.
        music.seekTo(0);
        music.pause();
      }
    }

    // first page reached, go back to the previous page
    if (currentItem == -1) getActivity().onBackPressed();
  }

  @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  @Override public void onPageScrollStateChanged(int arg0) {
  }

  /**
   * SWITCH_STATE_AED is written only when playback actually changes state. Checking an already
   * playing switch, or unchecking a stopped one, stores nothing. commit() writes synchronously.
   */
  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    if (isChecked) {
      if (music != null && !music.isPlaying()) {
        music.start();
        if (mAedTutorialsCarouselFragment != null
            && mAedTutorialsCarouselFragment.sharedPreferences != null)
          mAedTutorialsCarouselFragment.sharedPreferences.edit()
              .putBoolean("SWITCH_STATE_AED", true)
              .commit();
      }
    } else {
      if (music != null) {
        if (music.isPlaying()) {

          music.seekTo(0);
          music.pause();
          if (mAedTutorialsCarouselFragment != null
              && mAedTutorialsCarouselFragment.sharedPreferences != null)
            mAedTutorialsCarouselFragment.sharedPreferences.edit()
                .putBoolean("SWITCH_STATE_AED", false)
                .commit();
        }
      }
    }
  }

  /**
   * The Button only advances from the start page (0) to the first slide. The switch branches below
   * use music without a null check, so it must be set before a switch is clicked.
   */
  @Override public void onClick(View view) {
    // handle customized button click
    if (view instanceof Button) {
      if (mPager != null && mPager.getChildCount() > 0 && mPager.getCurrentItem() == 0)
        mPager.setCurrentItem(1, true);
      // handle customized switch click
    } else if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
      if (!music.isPlaying()) {
        music.start();
        if (mAedTutorialsCarouselFragment != null
            && mAedTutorialsCarouselFragment.sharedPreferences != null)
          mAedTutorialsCarouselFragment.sharedPreferences.edit()
              .putBoolean("SWITCH_STATE_AED", true)
              .commit();
      }
    } else {
      if (music.isPlaying()) {
        music.seekTo(0);
        music.pause();
        if (mAedTutorialsCarouselFragment != null
            && mAedTutorialsCarouselFragment.sharedPreferences != null)
          mAedTutorialsCarouselFragment.sharedPreferences.edit()
              .putBoolean("SWITCH_STATE_AED", false)
              .commit();
      }
    }
  }

  @Override public void onPause() {
    stopBeeping();
    super.onPause();
  }

  @Override public void onDestroy() {
    stopBeeping();
    super.onDestroy();
  }

  /**
   * Called from onPause, onStop and onDestroy. It does nothing when there is no player or it is
   * not playing, so repeated calls have no further effect.
   */
  public void stopBeeping() {
    if (music != null && music.isPlaying()) {
      music.seekTo(0);
      music.pause();
    }
  }
}
