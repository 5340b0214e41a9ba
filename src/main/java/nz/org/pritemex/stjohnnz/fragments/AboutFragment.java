/*
 * A dialog that shows the About screen with two buttons, one opening the donation page and one
 * opening the organisation's website in a browser. onCreateView positions the window when
 * MySingleton reports a tablet, inflates the layout and caches the views. onActivityCreated then
 * styles the titles and attaches the button listeners, so it depends on those cached fields. Each
 * button click logs an analytics event, launches the page, and on tablets closes the dialog.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.utils.BeepSoundUtil;

public class AboutFragment extends DialogFragment {
	
	private TextView mainTitle;
	private TextView subTitle1;
	private TextView subTitle2;
	private TextView subTitle3;
	
	private Button donateButton;
	private Button websiteButton;
	
	private FirebaseAnalytics mFirebaseAnalytics;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// On tablets the dialog is pinned to the top-left, stretched to full width and shifted
		// down. requestFeature has to run before the dialog's content is set, which is why this
		// happens at the start of onCreateView.
		if(MySingleton.getInstance().isTablet){
			// remove title bar from actionbar so we can place this dialog in top left
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// place dialog in top left area
			getDialog().getWindow().setGravity(Gravity.TOP |Gravity.LEFT);
			WindowManager.LayoutParams params =getDialog().getWindow().getAttributes();
			params.width=  WindowManager.LayoutParams.MATCH_PARENT;
			params.softInputMode =  WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
			// position on  top left of screen
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				// Drops the dialog by the action bar height so it sits below the bar. The cast
				// requires the host activity to be a PriteMexActionBarActivity.
				params.y = ((PriteMexActionBarActivity)getActivity()).getSupportActionBar().getHeight(); 
			}
			else
			{
				// Without an action bar height to read, the dialog is shifted down by a fixed 55
				// pixels.
				params.y=55;
			}
			// The window copies the params when they are applied, so the width, soft-input and y
			// changes above only take effect once they are set back here.
			getDialog().getWindow().setAttributes(params);
		}
		
		// Created here so that it exists before onResume logs the screen and before either click
		// listener logs an event.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		
		View view=inflater.inflate(R.layout.about_view, container, false);
		mainTitle = (TextView)view.findViewById(R.id.main_title);
		subTitle1 =(TextView)view.findViewById(R.id.sub_title_1);
		subTitle2 =(TextView)view.findViewById(R.id.sub_title_2);
		subTitle3 =(TextView)view.findViewById(R.id.sub_title_3);
		donateButton = (Button)view.findViewById(R.id.donate_button);
		websiteButton = (Button)view.findViewById(R.id.website_button);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mFirebaseAnalytics.setCurrentScreen(getActivity(), "About Page", null /* class override */);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Any metronome beep still playing from another screen is stopped as soon as the About
		// page appears.
		BeepSoundUtil.stopBeepingSound(getActivity());
		
		// set custom fonts
		setCustomFonts();
		
		donateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Watch for button clicks.
				String item_id = "About";
				String product = "http://www.firstaid.example/Support-us/Donate-Now/"; // no product_id
				String content_type = "Donate Button";

				// The analytics event reuses SELECT_CONTENT: the item id marks the About page as
				// the source, the item name holds the target page and the content type names the
				// button.
				Bundle params = new Bundle();
				params.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
				params.putString(FirebaseAnalytics.Param.ITEM_NAME, product);
				params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content_type);
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
				
				donateOnline(v);
				
				// Only tablets close the dialog after the browser opens. On other devices it stays
				// in place under the browser.
				if(MySingleton.getInstance().isTablet)
					dismiss();
			}
		});
		
		websiteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Watch for button clicks.
				String item_id = "About";
				String product = "http://www.firstaid.example/"; // no product_id
				String content_type = "Visit Our Website Button";

				Bundle params = new Bundle();
				params.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
				params.putString(FirebaseAnalytics.Param.ITEM_NAME, product);
				params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content_type);
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


				visitWebsite(v);
				
				if(MySingleton.getInstance().isTablet)
					dismiss();
			}
		});
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Needs the title fields that onCreateView fills in. One Typeface is loaded from assets on
	 * each call and applied to all four titles.
	 */
	public void setCustomFonts(){
        Typeface normalTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");

        mainTitle.setTypeface(normalTypeface);
        subTitle1.setTypeface(normalTypeface);
        subTitle2.setTypeface(normalTypeface);
        subTitle3.setTypeface(normalTypeface);

	}

	/**
	 * Opens the page with an ACTION_VIEW intent. The query string adds campaign-tracking values
	 * for the donation link.
	 */
	public void donateOnline(View view){
		startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
				"http://www.firstaid.example/Support-us/Donate-Now/?utm_source=%20Android%20&utm_medium=applink&utm_campaign=CPRappV4&utm_content=menu_about_donations")));
	}

	public void visitWebsite(View view){
		startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
				"http://www.firstaid.example/?utm_source=%20Android%20&utm_medium=applink&utm_campaign=CPRappV4&utm_content=menu_about_visit_website")));
	}
}
