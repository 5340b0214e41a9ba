/*
 * A ViewPager carousel for one CPR tutorial, chosen by the "tutorial" argument (adult, child or
 * infant). It builds the page titles, hands them to CPRCarouselFragmentAdapter and shows
 * neighbouring pages with a negative margin. It listens for page changes to log analytics screens
 * and to switch the timing-assist state in MySingleton. It also controls the shared MediaPlayer
 * from a switch. Its state is shared with other fragments through static fields:
 * PriteMexActionBarActivity.playVideo, CPRTutorialsCarouselFragment.positionOfDefibrillation_3 and
 * AEDCarouselFragment.isMiniAED. Those fields steer which page is shown on resume.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import nz.org.pritemex.stjohnnz.GAConstants;
import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.adapters.CPRCarouselFragmentAdapter;
import nz.org.pritemex.stjohnnz.views.CarouselViewPager;

public class CPRCarouselFragment extends Fragment implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private View rootView = null;
	private String whichTutorial;
	private CPRCarouselFragmentAdapter mAdapter; 
	public CarouselViewPager mPager;
	public MediaPlayer music; 
	protected String[] CONTENT = null;
	public CPRTutorialsCarouselFragment mCprTutorialsCarouselFragment;
	
	private Display display;
	private Point p;
	private FirebaseAnalytics mFirebaseAnalytics;
	
	int old_currentPosition = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps its fields, including music and mCprTutorialsCarouselFragment,
		// across configuration changes, while onCreateView still rebuilds the views each time.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try{
			// Sets a static flag on the activity class so that no video plays while this carousel
			// is shown.
			PriteMexActionBarActivity.playVideo = false;
		}
		catch(Exception e){} // no video to be changed
		
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		rootView = inflater.inflate(R.layout.cpr_carousel, container, false);
		getDataFromBundle();
		// There are twelve entries. Index 0 holds the tutorial type rather than a title, and
		// indices 1 to 11 hold slide titles, with indices 8, 9 and 10 all using slide_8_title.
		// Because whichTutorial is read just before this line, the argument has to be present.
		CONTENT = new String[] {whichTutorial, getString(R.string.slide_1_title), getString(R.string.slide_2_title), getString(R.string.slide_3_title),  getString(R.string.slide_4_title), getString(R.string.slide_5_title), getString(R.string.slide_6_title), getString(R.string.slide_7_title), getString(R.string.slide_8_title), 
				getString(R.string.slide_8_title), getString(R.string.slide_8_title), getString(R.string.slide_11_title) };
		setCarouselViewPager(rootView);

		setupTracker();
		return rootView;
	}
	
	@Override
	public void onResume() {
		
		// A positive static position, set elsewhere, asks for a rebuilt pager opened on that page.
		// Resetting it to -1 afterwards makes the jump happen only once. For example, a stored 9
		// rebuilds the pager, selects page 9 and then clears the value.
		if(rootView != null && CPRTutorialsCarouselFragment.positionOfDefibrillation_3 > 0) {
			getDataFromBundle();
			setCarouselViewPager(rootView);
			mPager.setCurrentItem(CPRTutorialsCarouselFragment.positionOfDefibrillation_3);
			CPRTutorialsCarouselFragment.positionOfDefibrillation_3 = -1;
			setupTracker();
		}
			
		super.onResume();
		// IS A PATCH TO SHOW THE IMAGE CORRECTLY
		refreshPager();
	}
	
	private void getDataFromBundle() {
		whichTutorial = getArguments().getString("tutorial");
	}

	@SuppressLint("NewApi")
	private void setCarouselViewPager(View root){
		// get height/width of the display
		display = getActivity().getWindowManager().getDefaultDisplay();
		p= new Point();
		display.getSize(p);
		
		mPager = (CarouselViewPager)root.findViewById(R.id.cprPager);
		mAdapter = new CPRCarouselFragmentAdapter(this, getActivity().getSupportFragmentManager(), mPager, getActivity(), CONTENT, whichTutorial, this);
		mPager.setDisplay(display);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		// The negative margin, 18% of the screen width, lets neighbouring pages overlap into view.
		// With a width of 1080 this gives -(1080*18)/100 = -194 after integer division.
		mPager.setPageMargin(-(p.x * 18)/100);
        mPager.setHorizontalFadingEdgeEnabled(true);
        mPager.setFadingEdgeLength(30);
        refreshPager();
	}
	
	/**
	 * Waits 500 ms and then prepares the views around the current page on the UI thread.
	 * getActivity is checked first so the work is skipped once the fragment is detached. A
	 * NullPointerException raised inside is only logged.
	 */
	private void refreshPager(){
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if(getActivity() != null){
					getActivity().runOnUiThread(new Runnable() {
		
						@Override
						public void run() {
							try{
								if(mPager != null){
									
									int position = 0;
									// When the mini-AED flag is set, the current page is
									// remembered and the pager jumps back to 0. refreshPagerAgain
									// then returns to that page, and the flag is cleared so this
									// runs once. For example, from page 3 the pager goes to 0,
									// prepares 3, and 200 ms later prepares 4 and animates back to
									// 3.
									if(AEDCarouselFragment.isMiniAED){
										position = mPager.getCurrentItem();
										position = position < 0 ? 0 : position;
										mPager.setCurrentItem(0);
									
										
									}
									
									mPager.getReadyWithNextTwoView(position);
									if(AEDCarouselFragment.isMiniAED){
										refreshPagerAgain(position+1);
										AEDCarouselFragment.isMiniAED = false;	
									}
								}
							}catch(NullPointerException e){
								Log.e("Ex", ""+e.getMessage());
							}
						}
					});
				}
				
			}
		}, 500);
	}
	
	/**
	 * Takes the remembered page plus one, so it prepares views from that index and scrolls
	 * smoothly to position - 1, which is the original page.
	 */
	private void refreshPagerAgain(final int position){
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(getActivity() != null){
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if(mPager != null){
								mPager.getReadyWithNextTwoView(position);
								mPager.setCurrentItem(position -1, true);
							}
						}
					});
				}
			}
		}, 200);
	}
	
	private void setupTracker(){
		// The screen name is chosen on a separate thread. Any tutorial value other than the three
		// listed logs nothing, and a null whichTutorial would throw inside that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(whichTutorial.equals("adult")){
					mFirebaseAnalytics.setCurrentScreen(getActivity(), "Overview Adult", null /* class override */);
				} else if (whichTutorial.equals("child")){
					mFirebaseAnalytics.setCurrentScreen(getActivity(), "Overview Child", null /* class override */);
				} else if (whichTutorial.equals("infant")){
					mFirebaseAnalytics.setCurrentScreen(getActivity(), "Overview Infant", null /* class override */);
				}
			}
		}).start();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		stopBeeping();
		super.onStop();
	}

  @Override
  public void onPageScrolled(int i, float v, int i1) {

  }

  @Override
	public void onPageSelected(int position) {
		
		mPager.getReadyWithNextTwoView(position);
		
		// check if fragment instance is tutorial instance
		if(mAdapter.getItem(position) instanceof CPRTutorialsCarouselFragment){
			// Passes position-1, so page 1, which holds slide_1_title in CONTENT, maps to index 0
			// when the analytics title is built.
			mFirebaseAnalytics.setCurrentScreen(getActivity(), GAConstants.getCprOverviewTitle(whichTutorial, (position-1)), null /* class override */);
		}
		
		// Entering the timing-assist page sets the singleton flag and starts the audio assist
		// through the tutorial fragment when one is attached. Every other page clears the flag and
		// pauses playback.
		if (position == CPRCarouselFragmentAdapter.TIMING_ASSIST_PAGE) { 
			
			MySingleton.getInstance().setInCPRTimingAssistPage(true);
			if(mCprTutorialsCarouselFragment != null)
			mCprTutorialsCarouselFragment.playAudioAssist();
			
		}else{
			MySingleton.getInstance().setInCPRTimingAssistPage(false);
			if(music != null && music.isPlaying()){
				music.pause();
			}
		}

	}

  @Override
  public void onPageScrollStateChanged(int i) {

  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	// The preference is written only when playback actually changes, so checking the switch while
	// music is already playing saves nothing. commit writes synchronously on the calling thread.
	if (isChecked){ 
		if(music!=null && !music.isPlaying())
		{
		    music.start();
		    // save preference
		   if(mCprTutorialsCarouselFragment != null && mCprTutorialsCarouselFragment.sharedPreferences != null){
			   mCprTutorialsCarouselFragment.sharedPreferences.edit().putBoolean("SWITCH_STATE", true).commit();
		   }
		}
	}
	else{ 
	    if(music!=null && music.isPlaying()){
	        music.pause();
	        // save preference
	        if(mCprTutorialsCarouselFragment != null && mCprTutorialsCarouselFragment.sharedPreferences != null){
				   mCprTutorialsCarouselFragment.sharedPreferences.edit().putBoolean("SWITCH_STATE", false).commit();
			   }
	    }
	}
  }

@Override
public void onClick(View v) {
  // Expects to be registered only on a CompoundButton, since any other view would fail this cast.
  // The body then repeats the onCheckedChanged logic, reading the state from the button.
  CompoundButton switchBox = (CompoundButton) v;
  if (switchBox.isChecked()) {
      if(music!=null && !music.isPlaying())
      {
          music.start();
          // save preference
          if(mCprTutorialsCarouselFragment != null && mCprTutorialsCarouselFragment.sharedPreferences != null){
				   mCprTutorialsCarouselFragment.sharedPreferences.edit().putBoolean("SWITCH_STATE", true).commit();
			   }
      }
  }
  else{ 
      if(music!=null && music.isPlaying()){
          music.pause();
          // save preference
          if(mCprTutorialsCarouselFragment != null && mCprTutorialsCarouselFragment.sharedPreferences != null){
			   mCprTutorialsCarouselFragment.sharedPreferences.edit().putBoolean("SWITCH_STATE", false).commit();
		   }
      }
  }
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	int nextPosition = position+1;
	// A list click opens the page after the clicked row, skipping page 7. For example, row 6 gives
	// 7, which becomes 8. Row 5 gives 6. A target at or past getCount leaves the pager where it
	// is.
	if(nextPosition == 7) nextPosition++; // skip carousel item 7
	if(nextPosition < mAdapter.getCount())
	mPager.setCurrentItem(nextPosition, true);
}


/*
 * Stops the metronome beep when the fragment is paused.
 */
@Override
public void onPause() {
	stopBeeping();
	super.onPause();
}

@Override
public void onDestroy() {
	stopBeeping();
	super.onDestroy();
}


/**
 * Called from onPause, onStop and onDestroy. It only pauses, so the player keeps its position and
 * can be started again.
 */
public void stopBeeping(){
	if(music!=null && music.isPlaying()){
		music.pause();
	}
}

  
  
}
