/*
 * Shows the CPR tutorial picker for adult, child and infant, with the same tappable emergency
 * number as the home menu. onCreateView wires the views, seeds the default number on first launch,
 * and consumes any pending CPR deep link from MySingleton by tapping the matching button. onResume
 * refreshes the number from preferences. Each picker button records the type in MySingleton's
 * whichTutorial and asks the host to prepare the slides. It then pushes a list screen, or a
 * carousel when MySingleton's isTablet is set.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;

@SuppressLint({"NewApi", "DefaultLocale"})
public class LearnCPRFragment extends Fragment {
	
	public static final String TAG = "home_fragment";

	private TextView emergencyText, callEmergencyTV;
	private RelativeLayout callEmergencyRL, emergencyLL;
	private Button adultCPRBtn, childCPRBtn, infantCPRBtn;

	private SharedPreferences sharedPreferences;

    private FirebaseAnalytics mFirebaseAnalytics;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Retained across configuration changes, so cprCarouselViewFragment survives a rotation
        // together with this instance.
        setRetainInstance(true);
	}
	
	// Only the adult path with isTablet set stores its carousel here; every other path leaves the
	// field unchanged, so it stays null until that path runs.
	public CPRCarouselFragment cprCarouselViewFragment = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

		View view = View.inflate(getActivity(), R.layout.learn_cpr_fragment, null);
		
		//get all the views
		initViews(view);
		// Installs the click listeners that the deep link block below triggers through
		// callOnClick, so it must run first.
		setUpViews();

        MySingleton ms = MySingleton.getInstance();

		// Made visible only when the layout has this area; nothing here hides it.
		if(emergencyLL != null)
			emergencyLL.setVisibility(View.VISIBLE);

        if (ms.deepLink != null && ms.target_url != null) {
            // Cleared before dispatch, whatever the target, so the link is consumed once. Example:
            // target "CPR Tutorial" with type "Infant" taps the infant button, which runs
            // tapToBeginInfantCPRTutorial. Any other target or type only clears the link.
            ms.deepLink = null;

            if (ms.target_url.toLowerCase().equals("cpr tutorial") && ms.tutorial_type != null) {
                if (ms.tutorial_type.toLowerCase().equals("adult")) {
                    if (adultCPRBtn != null)
                        adultCPRBtn.callOnClick();
                } else if (ms.tutorial_type.toLowerCase().equals("child")) {
                    if (childCPRBtn != null)
                        childCPRBtn.callOnClick();
                } else if (ms.tutorial_type.toLowerCase().equals("infant")) {
                    if (infantCPRBtn != null)
                        infantCPRBtn.callOnClick();
                }
            }
        }

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

	    // Reported under the same screen name as the home menu.
	    mFirebaseAnalytics.setCurrentScreen(getActivity(), "Home Page", null);
		
		//set the emergency number
		setEmergencyNumber();
	}
	
	// The three picker buttons are used without null checks, so the layout must contain them; the
	// other views are checked where used.
	private void initViews(View view) {
		emergencyText = (TextView) view.findViewById(R.id.emergencyTV);
		callEmergencyTV = (TextView) view.findViewById(R.id.callTV);
		callEmergencyRL = (RelativeLayout) view.findViewById(R.id.callImageRL);
		adultCPRBtn = (Button) view.findViewById(R.id.adultCPRTV);
		childCPRBtn = (Button) view.findViewById(R.id.childCPRTV);
		infantCPRBtn = (Button) view.findViewById(R.id.infantCPRTV);
		emergencyLL = (RelativeLayout) view.findViewById(R.id.emergencyLL);
	}
	
	private void setUpViews() {
		final Typeface semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Semibold.otf");
		final Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");

		if (emergencyText != null)
			emergencyText.setTypeface(semiboldFont);

		adultCPRBtn.setTypeface(regularFont);
		childCPRBtn.setTypeface(regularFont);
		infantCPRBtn.setTypeface(regularFont);
		
		adultCPRBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tapToBeginAdultCPRTutorial();
			}
		});
		
		childCPRBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tapToBeginChildCPRTutorial();
			}
		});
		
		infantCPRBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tapToBeginInfantCPRTutorial();
			}
		});
		
		if (callEmergencyRL != null) {
			callEmergencyRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Home");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Emergency");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Find Your Emergency Number Button");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

					callEmergency();
				}
			});
		}

		// Assigned just before firstTimeLaunch, the first code here that reads it; onResume runs
		// later and relies on it too.
		sharedPreferences = getActivity().getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);

		// check for first time launch
		firstTimeLaunch();
	}

	// As on the home menu, no label means no work, and a missing key shows as empty text.
	public void setEmergencyNumber() {
		if (callEmergencyTV == null) 
			return;

		// get the emergency number from the sharedPreferences
		String emergencyNumber = sharedPreferences.getString("EMERGENCY_NUMBER", null);
		callEmergencyTV.setText(emergencyNumber);
	}

	// Shares the FIRST_TIME_LAUNCH flag with HomeFragment, so the default "111" is written once,
	// by whichever screen runs first, and never overwrites a saved number.
	public void firstTimeLaunch() {
		// check for first time launch
		if (sharedPreferences.getBoolean("FIRST_TIME_LAUNCH", true)) {
			// set the default emergency number
			sharedPreferences.edit().putString("EMERGENCY_NUMBER", "111").commit();
			sharedPreferences.edit().putBoolean("FIRST_TIME_LAUNCH", false).commit();
			// set the emergency number
			setEmergencyNumber();
		} else
			setEmergencyNumber();
	}

	// Opens the dialler with the label's number filled in, without placing the call; "111" becomes
	// "tel:111".
	private void callEmergency() {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callEmergencyTV.getText().toString())));
	}

	private void tapToBeginAdultCPRTutorial() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// Stored globally and passed as the "tutorial" argument, so both hold "adult".
		MySingleton.getInstance().whichTutorial = "adult";
		// Passing variable to the next fragment
		Bundle bundle = new Bundle();
		bundle.putString("tutorial", MySingleton.getInstance().whichTutorial);
		// only the type of the screen matters here, not the orientation of the device
		((PriteMexActionBarActivity)getActivity()).prepareCPRSlides();
		// When isTablet is false, CPRListFragment is added with an empty tag. Otherwise
		// CPRCarouselFragment is tagged "cpr_tab_slide", the only tagged screen these three
		// methods create, and kept in cprCarouselViewFragment.
		if (!MySingleton.getInstance().isTablet) {
			CPRListFragment cprListFragment = new CPRListFragment();
			cprListFragment.setArguments(bundle);
			transaction.replace(R.id.content_frame, cprListFragment, "");
		} else {
			CPRCarouselFragment cprCarouselViewFragment = new CPRCarouselFragment();
			cprCarouselViewFragment.setArguments(bundle);
			transaction.replace(R.id.content_frame, cprCarouselViewFragment, "cpr_tab_slide");
			this.cprCarouselViewFragment = cprCarouselViewFragment;
		}
		// Named "detailFragment" so Back returns to this picker.
		transaction.addToBackStack("detailFragment");
		transaction.commit();
	}
	
	private void tapToBeginChildCPRTutorial() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// Same flow as the adult method with "child", but the carousel is neither tagged nor
		// stored in cprCarouselViewFragment.
		MySingleton.getInstance().whichTutorial = "child";
		// Passing variable to the next fragment
		Bundle bundle = new Bundle();
		bundle.putString("tutorial", MySingleton.getInstance().whichTutorial);
		// only the type of the screen matters here, not the orientation of the device
		((PriteMexActionBarActivity)getActivity()).prepareCPRSlides();
		if (!MySingleton.getInstance().isTablet) {
			CPRListFragment cprListFragment = new CPRListFragment();
			cprListFragment.setArguments(bundle);
			transaction.replace(R.id.content_frame, cprListFragment, "");
		} else {
			CPRCarouselFragment cprCarouselViewFragment = new CPRCarouselFragment();
			cprCarouselViewFragment.setArguments(bundle);
			transaction.replace(R.id.content_frame, cprCarouselViewFragment, "");
		}
		transaction.addToBackStack("detailFragment");
		transaction.commit();
	}
	
	
	private void tapToBeginInfantCPRTutorial() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// Same flow with "infant"; as with child, the carousel is untagged and not stored.
		MySingleton.getInstance().whichTutorial = "infant";
		// Passing variable to the next fragment
		Bundle bundle = new Bundle();
		bundle.putString("tutorial", MySingleton.getInstance().whichTutorial);
		// only the type of the screen matters here, not the orientation of the device
		((PriteMexActionBarActivity)getActivity()).prepareCPRSlides();
		if (!MySingleton.getInstance().isTablet) {
			CPRListFragment cprListFragment = new CPRListFragment();
			cprListFragment.setArguments(bundle);
			transaction.replace(R.id.content_frame, cprListFragment, "");
		} else {
			CPRCarouselFragment cprCarouselViewFragment = new CPRCarouselFragment();
			cprCarouselViewFragment.setArguments(bundle);
			transaction.replace(R.id.content_frame, cprCarouselViewFragment, "");
		}
		transaction.addToBackStack("detailFragment");
		transaction.commit();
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
