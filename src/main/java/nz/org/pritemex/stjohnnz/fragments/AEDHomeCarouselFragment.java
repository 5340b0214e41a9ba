/*
 * Shows the AED home card inside a carousel, sizes the card from the screen width and wires its
 * start button to a listener supplied by the caller. newInstance puts the tutorial name in the
 * arguments and the listener in a static field. onCreateView reads the display size and the
 * arguments, and onActivityCreated attaches the listener once the button exists.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import nz.org.pritemex.stjohnnz.R;

/**
 * This is the homepage for the Automated External Defibrillator section in St. John's NZ.
 */
public class AEDHomeCarouselFragment extends Fragment {

  /**
   * Static, so every instance shares the listener from the most recent newInstance call, and the
   * listener is not kept in the saved arguments.
   */
  private static View.OnClickListener mAedStartClickListener;
  private String whichTutorial;
  private RelativeLayout card;
  // display size of current device
  private Display display;
  private Point p;
  private Button mStartButton = null;

  public AEDHomeCarouselFragment() {
  }

  public static AEDHomeCarouselFragment newInstance(String text, Context context,
      String whichTutorial, View.OnClickListener mAedStartClickListener) {
    AEDHomeCarouselFragment fragmentFirst = new AEDHomeCarouselFragment();
    Bundle args = new Bundle();
    args.putString("tutorial", whichTutorial);
    fragmentFirst.setArguments(args);
    AEDHomeCarouselFragment.mAedStartClickListener = mAedStartClickListener;
    return fragmentFirst;
  }

  @SuppressLint("NewApi") @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    display = getActivity().getWindowManager().getDefaultDisplay();
    p = new Point();
    display.getSize(p);

    // xml view
    View view = inflater.inflate(R.layout.aed_home_slide, container, false);
    card = (RelativeLayout) view.findViewById(R.id.aed_card);

    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    // Side margins are a percentage of the screen width; with a width of 1080 pixels and a value
    // of 5, each side margin is 1080 * 5 / 100 = 54 pixels.
    params.leftMargin = params.rightMargin =
        p.x * getResources().getInteger(R.integer.carousel_left_right_margin_percent) / 100;
    // Top and bottom margins also scale with the width, not the height, so two screens of equal
    // width get the same vertical inset whatever their height.
    params.topMargin = params.bottomMargin =
        p.x * getResources().getInteger(R.integer.carousel_top_bottom_margin_percent) / 100;
    card.setLayoutParams(params);

    getDataFromBundle();

    setUpViews(view);

    return view;
  }

  private void getDataFromBundle() {
    whichTutorial = getArguments().getString("tutorial");
  }

  /**
   * This method sets up all the views for the AED Home Slide.
   *
   * @param view Inflated view to be used.
   */
  private void setUpViews(View view) {
    mStartButton = (Button) view.findViewById(R.id.startButton);

    Typeface bodyText = Typeface.createFromAsset(getActivity().getAssets(),
        "fonts/MyriadPro-Regular.otf");

    mStartButton.setTypeface(bodyText);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // mStartButton is set in onCreateView, which runs earlier, so it is normally present here; a
    // null listener leaves the button with no click action.
    if (mStartButton != null) mStartButton.setOnClickListener(mAedStartClickListener);
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onStop() {
    super.onStop();
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }
}
