/*
 * A card-style page listing CPR slides for one tutorial type. newInstance stores the type as an
 * argument and keeps the row-click listener in a static field. onCreateView sizes the card from
 * the screen width, sets the title and logs an analytics screen. onActivityCreated fills the list
 * from MySingleton's slide array and attaches the stored listener, so clicks go to whichever
 * listener was last passed to newInstance.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.adapters.CPRProductImageAdapter;
import nz.org.pritemex.stjohnnz.models.Slide;

public class CPRListCarouselFragment extends Fragment  {
	private String whichTutorial;
	private CPRProductImageAdapter productImageAdapter;
	/**
	 * Static, so the field is shared by every instance: each newInstance call replaces the
	 * listener that all lists attach in onActivityCreated.
	 */
	private static AdapterView.OnItemClickListener mCprListClickListener;

	private ListView mListView;
	private RelativeLayout card;
	private Display display; 
	private Point p;
	private FirebaseAnalytics mFirebaseAnalytics;
	
	public static CPRListCarouselFragment newInstance(String title, Context context, String whichTutorial, AdapterView.OnItemClickListener listener) {
		
		CPRListCarouselFragment f = new CPRListCarouselFragment();

        // Supply tutorial type as an argument.
        Bundle args = new Bundle();
        args.putString("tutorial", whichTutorial);
        f.setArguments(args);
        
        mCprListClickListener = listener;
        
        return f;
    }
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// get height/width of the display
		display = getActivity().getWindowManager().getDefaultDisplay();
		p= new Point();
		display.getSize(p);
		
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		
		View rootView = inflater.inflate(R.layout.cpr_list, container, false);
		card = (RelativeLayout)rootView.findViewById(R.id.cprCard);
		// set card size
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT); 
        // The margins are percentages of the screen width taken from resources, and that includes
        // the top and bottom margins. For instance, a value of 5 on a 1080-pixel-wide screen gives
        // (1080*5)/100 = 54 pixels on each side.
        params.leftMargin = params.rightMargin = (p.x * getResources().getInteger(R.integer.carousel_left_right_margin_percent))/100;
        params.topMargin = params.bottomMargin  = (p.x * getResources().getInteger(R.integer.carousel_top_bottom_margin_percent))/100;
        card.setLayoutParams(params);
		getDataFromBundle();
		setUpViews(rootView);
		return rootView;
	}
	private void getDataFromBundle() {
		whichTutorial = getArguments().getString("tutorial");
	}
	
    
    /**
     * The marquee only scrolls when the view is single-line and selected. A repeat limit of -1
     * makes it repeat forever.
     */
    private void setMainTitleScrollable(TextView myTextView){
		myTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		myTextView.setSingleLine(true);
		myTextView.setMarqueeRepeatLimit(-1);
		myTextView.setSelected(true);
	}

	private void setUpViews(View view){
		TextView listViewTitle = (TextView) view.findViewById(R.id.listViewTitle);
		
		// set page title
		Typeface normalTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
		listViewTitle.setTypeface(normalTypeface);
		setMainTitleScrollable(listViewTitle);
			// set tracker
			setupTracker();
		
		// Any tutorial value other than the three listed leaves the title as it is in the layout.
		if(whichTutorial.equals("adult")){
			listViewTitle.setText(R.string.adult_cpr_title);
		} else if (whichTutorial.equals("child")) {
			listViewTitle.setText(R.string.child_cpr_title);
		} else if (whichTutorial.equals("infant")){
			listViewTitle.setText(R.string.infant_cpr_title);
		}
		
		mListView = (ListView) view.findViewById(R.id.cprListView);
	}
	
	/**
	 * Uses the same screen names as the carousel fragment for the three tutorial types. This runs
	 * while the views are being built, before the title text is set.
	 */
	private void setupTracker(){
		if(whichTutorial.equals("adult")){
			mFirebaseAnalytics.setCurrentScreen(getActivity(), "Overview Adult", null /* class override */);
		} else if (whichTutorial.equals("child")){
			mFirebaseAnalytics.setCurrentScreen(getActivity(), "Overview Child", null /* class override */);
		} else if (whichTutorial.equals("infant")){
			mFirebaseAnalytics.setCurrentScreen(getActivity(), "Overview Infant", null /* class override */);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is set before the listener. The listener is attached even when no adapter
		// was created, in which case the list stays empty.
		setListViewWithOptions();
		if(mListView != null)
		mListView.setOnItemClickListener(mCprListClickListener);
	}
	
	// METHOD FOR LISTVIEW ADAPTER
	private void setListViewWithOptions(){

		ArrayList<Slide> productCategoryCPRArray = MySingleton.getInstance().getProductCategoryCPRArray();
		// A null or empty slide array creates no adapter, so the list view shows nothing.
		if(productCategoryCPRArray != null && productCategoryCPRArray.size() > 0){
			productImageAdapter = new CPRProductImageAdapter(getActivity(), productCategoryCPRArray);
			
			if(mListView != null)
				mListView.setAdapter(productImageAdapter);
				
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	@Override 
    public void onDestroy() {
		super.onDestroy();
    }
}
