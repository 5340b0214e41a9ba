/*
 * Shows one page of an AED tutorial carousel. onCreateView reads the row and tutorial from the
 * arguments and copies them into the singleton. It then inflates a layout chosen by row, sizes the
 * card with margins based on screen width, and registers the page's root view with the shared root
 * fragment. onResume binds the views and fills the image and titles from the singleton's slide
 * list (or fixed CPR-continued content). It then applies fonts and restores the voice-assist
 * switch from shared preferences. Audio lives in the root fragment's single music player, reached
 * through a static reference, so any page can pause or replace it; playAudioAssist also syncs
 * every registered page's switch.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Locale;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.models.Slide;

public class AEDTutorialsCarouselFragment extends Fragment {
	/**
	 * Index into the singleton's AED slide list; it picks the layout, the text and image, the
	 * audio clip and, for row 5, the CPR timing-assist flag.
	 */
	private int selectedRow;
	private View rootView = null;
	private ImageView slideImage = null;
	private TextView subTitle = null;
	private TextView mainTitle = null;
	private TextView aedVoiceAssist = null;
	private ArrayList<Slide> productCategoryArray;
	private CompoundButton audioSwitch = null;
	private RelativeLayout card;
	private Display display;
	private Point p;
	/**
	 * Tutorial key from the arguments; setUpViewsForCPRContinuedScreen matches it against "adult",
	 * "child" and "infant" and fills nothing for other values.
	 */
	private String whichTutorial;
	/**
	 * Loaded in setUpWidgets, or filled in playAudioAssist if it is still null there.
	 */
	public SharedPreferences sharedPreferences = null;
	
	/**
	 * shared by all slides so that music started from one slide can be stopped from another
	 */
	protected static AEDCarouselFragment mRootFragment;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//decide which layout to use based on the position inside the arraylist (selectedRow)
		display = getActivity().getWindowManager().getDefaultDisplay();
		p = new Point();
		// Screen size in pixels, used only for the card margins below.
		display.getSize(p);
		getDataFromBundle();
		rootView = getLayoutBasedOnListItemClicked(inflater, container);
		card = (RelativeLayout) rootView.findViewById(R.id.aedCard);
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are a percentage of screen width, truncated by integer division: a 1080 px width
        // at 5 percent gives 54 px. The top and bottom margins are also based on width.
        layoutParams.leftMargin = (p.x * getResources().getInteger(R.integer.carousel_left_right_margin_percent)) / 100;
        layoutParams.rightMargin = layoutParams.leftMargin;
        layoutParams.topMargin = (p.x * getResources().getInteger(R.integer.carousel_top_bottom_margin_percent)) / 100;
        layoutParams.bottomMargin = layoutParams.topMargin;
		card.setLayoutParams(layoutParams);
		// Dereferences the static root fragment without a null check, so newInstance must have run
		// first; playAudioAssist walks this list to sync the switches.
		mRootFragment.aedViews.add(rootView);
		return rootView;
	}

	public AEDTutorialsCarouselFragment() {
	}

	/**
	 * Only the row and the tutorial go into the arguments; the static mRootFragment is overwritten
	 * on every call and shared by all instances.
	 */
	public static AEDTutorialsCarouselFragment newInstance(AEDCarouselFragment rootFragment, String title, Context context, int selectedRow, String whichTutorial){
		AEDTutorialsCarouselFragment slideFragment = new AEDTutorialsCarouselFragment();
		Bundle args = new Bundle();
		args.putInt("rowSelected", selectedRow);
		args.putString("tutorial", whichTutorial);
		slideFragment.setArguments(args);
		mRootFragment = rootFragment;
		return slideFragment;	
	}
	
	/**
	 * Requires arguments set by newInstance; the values are also published to the singleton for
	 * other screens.
	 */
	private void getDataFromBundle() {
		Bundle args = getArguments();
		selectedRow = args.getInt("rowSelected");
		MySingleton.getInstance().selectedRow = selectedRow;
		whichTutorial = args.getString("tutorial");	
		MySingleton.getInstance().whichTutorial = whichTutorial;
	}
	
	private View getLayoutBasedOnListItemClicked(LayoutInflater inflater, ViewGroup container) {
		MySingleton singletonObject = MySingleton.getInstance();
		productCategoryArray = singletonObject.getProductCategoryAEDArray();
		// The slide title only feeds setupTracker; selectedRow must be below the list size or get
		// throws.
		rootView = getRootViewSlide(inflater, container, productCategoryArray.get(selectedRow).title);
		return rootView;
	}

	private View getRootViewSlide(LayoutInflater inflater, ViewGroup container, String screenToSwitchTo) {
		setupTracker(screenToSwitchTo);
		
		int layoutId = getLayoutIdBasedOnSlide(selectedRow);
		View slideView = inflater.inflate(layoutId, container, false);
		// Cleared on every inflation; onResume sets it again for row 5 only.
		MySingleton.getInstance().setInCPRTimingAssistPage(false);
		return slideView;
	}

	//screen tracking is currently a no-op
	private void setupTracker(final String screenToSwitchTo) {
		
		Thread trackerThread = new Thread(new Runnable() {
			public void run() {
			}
		});
		trackerThread.start();
	}

	/**
	 * Any field stays null when the inflated layout lacks that view. The switch is added to
	 * aedSwitchViews even when null, and playAudioAssist then falls back to a view lookup.
	 */
	private void initViews(View rootView) {
		slideImage = (ImageView) rootView.findViewById(R.id.slideImageView);
		mainTitle = (TextView) rootView.findViewById(R.id.main_title);
		subTitle = (TextView) rootView.findViewById(R.id.sub_title);
		aedVoiceAssist = (TextView) rootView.findViewById(R.id.aed_voice_assist_title);
		audioSwitch = (CompoundButton) rootView.findViewById(R.id.aed_voice_assist_switch);
		mRootFragment.aedSwitchViews.add(audioSwitch);
		if (audioSwitch!=null) {
			if (mRootFragment!=null) {
				audioSwitch.setOnCheckedChangeListener(mRootFragment);
				audioSwitch.setOnClickListener(mRootFragment);
			}
		}
	}
	
	private void setUpViews() {
		// Rows 0 to 10 take their content from the slide list; a higher row, for example 11, gets
		// the fixed CPR-continued content.
		if (selectedRow<=10) {
			setUpViewsForListViewItems();
						
		} else {
			//CPR continued screen
			setUpViewsForCPRContinuedScreen();			
		}
	}

	private void setUpViewsForListViewItems() {
		// Rows past the end of the list keep whatever the layout XML defines.
		if (selectedRow<(productCategoryArray.size())) {
			if (slideImage!=null) {
				slideImage.setImageResource(productCategoryArray.get(selectedRow).image);
			}
			if (mainTitle!=null) {
				mainTitle.setText(productCategoryArray.get(selectedRow).title);
			}
			if (subTitle!=null) {
				subTitle.setText(productCategoryArray.get(selectedRow).subTitle);
			}
		}
	}

	private void setUpViewsForCPRContinuedScreen() {
		if (mainTitle!=null) {
			mainTitle.setText(getString(R.string.slide_7_title));
		}
		if (whichTutorial.equals("adult")) {
			if (slideImage!=null) {
				slideImage.setImageResource(R.drawable.adult_cpr_continued);
			}
			if (subTitle!=null) {
				subTitle.setText(getString(R.string.adult_slide_7_sub_title));
			}
		} else if (whichTutorial.equals("child")) {
			if (slideImage!=null) {
				slideImage.setImageResource(R.drawable.child_cpr_continued);
			}
			if (subTitle!=null) {
				subTitle.setText(getString(R.string.adult_slide_7_sub_title));
			}			
		} else if (whichTutorial.equals("infant")) {
			if (slideImage!=null) {
				slideImage.setImageResource(R.drawable.infant_cpr_continued);
			}
			if (subTitle!=null) {
				subTitle.setText(getString(R.string.infant_slide_7_sub_title));
			}			
		}
	}

	/**
	 * this method decides which xml layout to be inflated based on the selected row
	 */
	private int getLayoutIdBasedOnSlide(int selectedRow) {
		return setUpLayouts(selectedRow);
	}
	
	@Override
	public void onPause() {
		try {
			// Rewinds and pauses instead of stopping, so the same player can be restarted later;
			// any exception is swallowed so that super.onPause still runs.
			if (mRootFragment!=null && mRootFragment.music!=null && mRootFragment.music.isPlaying()) {
				mRootFragment.music.seekTo(0);
				mRootFragment.music.pause();
			}
		} catch (Exception e) {
		}
		MySingleton.getInstance().setInCPRTimingAssistPage(false);
		super.onPause();
	}

	/**
	 * here we will restore the saved switch state from the shared preferences
	 * and update the UI accordingly 
	 */
	private void setUpWidgets() {
		// Fonts are applied even on layouts without a switch.
		setCustomFonts();

		if (audioSwitch==null) {
			return;
		}

		sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);
		if (sharedPreferences!=null) {
			// Defaults to true when nothing is saved, so voice assist starts enabled.
			boolean isChecked = sharedPreferences.getBoolean("SWITCH_STATE_AED", true);
			if (isChecked) {
				audioSwitch.setChecked(true);
			} else {
				audioSwitch.setChecked(false);
			}
		} else {
			audioSwitch.setChecked(false);
		}
	}

	private void setCustomFonts() {
		Typeface regularCustomType = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
		Typeface semiBoldCustomType = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Semibold.otf");
		if (mainTitle!=null) {
			mainTitle.setTypeface(regularCustomType);
		}
		if (!MySingleton.getInstance().isTablet) {
			if (subTitle!=null) {
				subTitle.setTypeface(semiBoldCustomType);					
			}
			if (aedVoiceAssist!=null) {
				aedVoiceAssist.setTypeface(regularCustomType);
			}
		} else {
			//on tablet, swap the custom fonts of sub title and voice assist title
			if (subTitle!=null) {
				subTitle.setTypeface(regularCustomType);					
			}
			if (aedVoiceAssist!=null) {
				aedVoiceAssist.setTypeface(semiBoldCustomType);
			}		
		}
	}
	
	/**
	 * index chooses the clip through getAEDraw; activity is only used to load preferences when
	 * setUpWidgets has not run yet.
	 */
	public void playAudioAssist(final FragmentActivity activity, int index){
		if (mRootFragment == null) {
			return;
		}
		if (mRootFragment.music != null && mRootFragment.music.isPlaying()) {
			mRootFragment.music.seekTo(0);
			mRootFragment.music.pause();
		}
		// The old player is kept so it can be released once a new one exists, which frees its
		// native resources.
		MediaPlayer previous = mRootFragment.music;
		try {
			// With no attached activity, create can throw NullPointerException. In that case the
			// previous player object stays in music; otherwise it is released.
			mRootFragment.music = MediaPlayer.create(getActivity(), getAEDraw(index));
			if (previous != null) {
				previous.release();
			}
		} catch (NullPointerException e) {
			
		}
		if (mRootFragment.music != null) {
			mRootFragment.music.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mRootFragment.music.setLooping(false);
			// Shared through the singleton so other screens can control the current clip.
			MySingleton.getInstance().setMusic(mRootFragment.music);
		}
		if (sharedPreferences==null) {
			sharedPreferences = activity.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);
		}
		if (mRootFragment.music != null) {
			// Plays only when the saved switch state is on (default on); otherwise it rewinds and
			// pauses.
			if (sharedPreferences.getBoolean("SWITCH_STATE_AED", true)){
				if (!mRootFragment.music.isPlaying()) {
					mRootFragment.music.start();
				}
			} else {
				if (mRootFragment.music.isPlaying()) {
					mRootFragment.music.seekTo(0);
					mRootFragment.music.pause();
				}
			}
		}

		//sync every slide's voice assist switch with the saved state
		boolean isChecked = sharedPreferences.getBoolean("SWITCH_STATE_AED", true);
		for (int j = 0; j < mRootFragment.aedViews.size(); j++) {
			View view = mRootFragment.aedViews.get(j);
			CompoundButton switchView = null;
			// Prefers the cached switch at the same index, and otherwise searches that page's view
			// or, failing that, this fragment's own view.
			if (mRootFragment.aedSwitchViews!=null && j<mRootFragment.aedSwitchViews.size()) {
				switchView = mRootFragment.aedSwitchViews.get(j);
			}
			if (switchView==null) {
				if (view!=null) {
					switchView = (CompoundButton) view.findViewById(R.id.aed_voice_assist_switch);
				} else {
					switchView = (CompoundButton)getView().findViewById(R.id.aed_voice_assist_switch);
				}
			}
			final CompoundButton switchViewFinal = switchView;
			if (switchView!=null && getActivity()!=null) {
				// Updates run through runOnUiThread. Listeners are set again after setChecked so
				// that every switch reports to the current root fragment.
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (switchViewFinal!=null) {
							switchViewFinal.setChecked(isChecked);
	                        if (mRootFragment!=null) {
	                        	switchViewFinal.setOnCheckedChangeListener(mRootFragment);
								switchViewFinal.setOnClickListener(mRootFragment);
	                        }
						}
					}
				});
			}
		}
	}

	@Override
	public void onResume() {
		// Must run first, because setUpViews and setUpWidgets read the fields it fills.
		initViews(rootView);
		setUpViews();
		setUpWidgets();

		// Row 5 is the CPR timing-assist page; onPause and each new inflation clear the flag.
		if (selectedRow==5) {
			MySingleton.getInstance().setInCPRTimingAssistPage(true);
		}
		super.onResume();
		// After a video has been watched, the whole back stack is cleared and the flags are reset.
		if (MySingleton.getInstance().watchedVideo) {
			watchedTheMovie();
			MySingleton.getInstance().watchedVideo = false;
			MySingleton.getInstance().showHideButton = true;
		}
	}

	public void watchedTheMovie() {
		MySingleton.getInstance().showHideButton = false;
		FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Popping to the first entry with POP_BACK_STACK_INCLUSIVE removes every back-stack entry.
        // The empty transaction commit adds no operations.
        if (manager.getBackStackEntryCount()>0){
	        manager.popBackStack(manager.getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.commit();
	}

	@Override
	public void onDestroyView() {
		try {
			// Only the timing-assist page, row 5, silences the music when its view is destroyed.
			if (selectedRow==5) {
				if (mRootFragment!=null && mRootFragment.music!=null) {
					mRootFragment.music.seekTo(0);
					mRootFragment.music.pause();
				}
			}
		} catch (Exception e) {
		
		}
		super.onDestroyView();
	}
	
	/**
     * Converts the first char in each word in a string to capital case
     * @param data
     * @return properly capitalised version string
     */
    static String toCamelCase( String data )
    {
    	// Example: "hello  WORLD" splits into "hello", "" and "WORLD", giving "Hello " + " " +
    	// "World ", which is "Hello  World " with a trailing space.
    	String newdata = "";
        String array[] = data.split(" ");
        for (String word : array)
        {
        	if (word!=null && word.trim().length()>0) {
        		newdata += toProperCase(word);
        	} else {
        		newdata += word+" ";
        	}
        }
        return newdata;
    }
	
	/**
	 * Keeps leading whitespace, upper-cases the first char and lower-cases the rest of the string,
	 * followed by a space
	 */
	static String toProperCase( String s )
	{
		String trimmed = s.trim();
		// Needs at least one non-whitespace character, or charAt(0) throws. Leading whitespace is
		// taken up to the first occurrence of the first trimmed character, so "  aBC" becomes "
		// Abc ".
		String space = trimmed.length()!=s.length()?s.substring(0, s.indexOf(trimmed.charAt(0))) : "";
		return space + trimmed.substring(0, 1).toUpperCase(Locale.getDefault()) + trimmed.substring(1).toLowerCase(Locale.getDefault())+" ";
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	private int getAEDraw(int selectedRow) {
		// Rows 6 and 10, and any unlisted row, fall back to the bpm clip.
		int clip = R.raw.bpm;
		if (selectedRow==0) {
			clip = R.raw.step_1;
		} else if (selectedRow==1) {
			clip = R.raw.step_2;
		} else if (selectedRow==2) {
			clip = R.raw.step_3;
		} else if (selectedRow==3) {
			clip = R.raw.step_4;
		} else if (selectedRow==4) {
			clip = R.raw.step_5;
		} else if (selectedRow==5) {
			clip = R.raw.step_6;
		} else if (selectedRow==7) {
			clip = R.raw.step_8;
		} else if (selectedRow==8) {
			clip = R.raw.step_9;
		} else if (selectedRow==9) {
			clip = R.raw.step_10;
		}
		return clip;
	}
	
	private int setUpLayouts(int selectedRow) {
		// Rows 3, 4, 5, 7 and 9 and up use aed_slide_4; row 8 reuses the aed_slide_3 layout.
		int layoutId = R.layout.aed_slide_4;
		if (selectedRow==0) {
			layoutId = R.layout.aed_slide_1;
		} else if (selectedRow==1) {
			layoutId = R.layout.aed_slide_2;
		} else if (selectedRow==2 || selectedRow==8) {
			layoutId = R.layout.aed_slide_3;
		} else if (selectedRow==6) {
			layoutId = R.layout.aed_slide_7;
		}
		return layoutId;
	}
}
