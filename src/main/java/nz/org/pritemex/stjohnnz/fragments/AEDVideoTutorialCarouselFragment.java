/*
 * Shows the video page of an AED tutorial carousel. On creation it clears the activity's static
 * playVideo flag. It then inflates the video card with margins based on screen width, reads the
 * tutorial key and wires two controls. The video button sets playVideo and starts CPRVideoActivity
 * with that key, and the done title goes back twice.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.activities.CPRVideoActivity;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;

public class AEDVideoTutorialCarouselFragment extends Fragment {
	private Display display;
	private RelativeLayout card;
	private Point p;
	private String whichTutorial;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try {
			// Reset here so the flag is true only after the video button has been tapped.
			PriteMexActionBarActivity.playVideo = false;
		} catch (Exception e) {
		
		}
		
		display = getActivity().getWindowManager().getDefaultDisplay();
		p = new Point();
		display.getSize(p);
		View rootView = inflater.inflate(R.layout.aed_video_view, container, false);
		card = (RelativeLayout) rootView.findViewById(R.id.aedCard);
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Same percentage-of-width margins as the other carousel pages; the top margin also uses
        // width.
        layoutParams.leftMargin = (p.x * getResources().getInteger(R.integer.carousel_left_right_margin_percent)) / 100;
        layoutParams.rightMargin = layoutParams.leftMargin;
        layoutParams.topMargin = (p.x * getResources().getInteger(R.integer.carousel_top_bottom_margin_percent)) / 100;
        layoutParams.bottomMargin = layoutParams.topMargin;
		card.setLayoutParams(layoutParams);
		// Arguments must come from newInstance; whichTutorial is read again when the video button
		// is clicked.
		getDataFromBundle();
		setUpViews(rootView);
		return rootView;
	}

	public AEDVideoTutorialCarouselFragment() {
	}

	/**
	 * Only the tutorial key goes into the arguments.
	 */
	public static AEDVideoTutorialCarouselFragment newInstance(String title, Context context, String whichTutorial){
		AEDVideoTutorialCarouselFragment slideFragment = new AEDVideoTutorialCarouselFragment();
		Bundle args = new Bundle();
		args.putString("tutorial", whichTutorial);
		slideFragment.setArguments(args);
		return slideFragment;	
	}
	
	private void getDataFromBundle() {
		Bundle args = getArguments();
		whichTutorial = args.getString("tutorial");	
	}
	
	private void setUpViews(View rootView) {
		setupTracker();
		Typeface regularCustomType = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
		TextView titleView = (TextView)rootView.findViewById(R.id.main_title);
		titleView.setTypeface(regularCustomType);		
		TextView backTitle = (TextView) rootView.findViewById(R.id.done_title);
		backTitle.setTypeface(regularCustomType);
		backTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//go back two screens
				getActivity().onBackPressed();
				getActivity().onBackPressed();
			}
		});
		ImageButton videoImageButton = (ImageButton) rootView.findViewById(R.id.videoImageButton);
		videoImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					// Set before the launch so the activity side can see that a video was
					// requested.
					PriteMexActionBarActivity.playVideo = true;
				} catch (Exception e) {
				
				}
				Intent myIntent = new Intent( getActivity(), CPRVideoActivity.class);
            	// Passed under the same "tutorial" key used in the arguments.
            	myIntent.putExtra("tutorial", whichTutorial);
		    	startActivity(myIntent);
			}

			
		});
	}
	
	//screen tracking is currently a no-op
	private void setupTracker() {
		Thread trackerThread = new Thread(new Runnable() {
			public void run() {
			}
		});
		trackerThread.start();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
