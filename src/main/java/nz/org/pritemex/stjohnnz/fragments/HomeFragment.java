/*
 * Builds the home menu: buttons for the CPR and AED tutorials and a donation page, plus a tappable
 * emergency number that opens the dialler. onCreateView wires the views and seeds the number on
 * first launch. It then acts on any pending deep link in MySingleton by simulating a button tap.
 * onResume reloads the number each time, so a value saved on the emergency screen shows on return.
 * Each tutorial button writes MySingleton's whichTutorial and pushes a new fragment onto the back
 * stack. The donate button hands its address to the host through OnFragmentChangeListener.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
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
public class HomeFragment extends Fragment {
	
	public static final String TAG = "home_fragment";

    // Set in onAttach to the hosting activity; the donate button calls through it.
    private OnFragmentChangeListener mListener;

	private TextView emergencyText, callEmergencyTV;
	private RelativeLayout callEmergencyRL;
	private Button cprTutorialBtn, aedTutorialBtn, donateOnlineBtn;

	private SharedPreferences sharedPreferences;

    private FirebaseAnalytics mFirebaseAnalytics;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Because the instance is kept across configuration changes, onAttach reassigns mListener
        // and onCreateView rebuilds the views on the same object.
        setRetainInstance(true);
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach with a descriptive message when the host lacks the interface, rather
        // than at the first donate tap.
        try {
            mListener = (OnFragmentChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentChangeListener");
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

		View view = View.inflate(getActivity(), R.layout.home_fragment, null);
		
		//get all the views
		initViews(view);
		// Must run before the deep link block below, because callOnClick only triggers the
		// listeners that setUpViews installs.
		setUpViews();

        MySingleton ms = MySingleton.getInstance();

        // deepLink is cleared before acting, so a later onCreateView (for example after Back) does
        // not replay the link; a CPR link is left for LearnCPRFragment, which opens the tutorial
        // and clears it. Matching is case-insensitive. A CPR link opens the tutorial picker only
        // for the types adult, child or infant. Any other target or type does nothing.
        if (ms.deepLink != null && ms.target_url != null) {
            // Example: target "AED" lowers to "aed", so deepLink is cleared and the AED button
            // fires. Target "CPR Tutorial" with type "Child" keeps deepLink and fires the CPR
            // button. With the CPR target and any other type, deepLink stays set until
            // LearnCPRFragment is next created.
            if (!ms.target_url.toLowerCase().equals("cpr tutorial"))
                ms.deepLink = null;

            if (ms.target_url.toLowerCase().equals("cpr tutorial") && ms.tutorial_type != null) {
                if ((ms.tutorial_type.toLowerCase().equals("adult") || ms.tutorial_type.toLowerCase().equals("child") || ms.tutorial_type.toLowerCase().equals("infant")) && cprTutorialBtn != null)
                    cprTutorialBtn.callOnClick();
            } else if (ms.target_url.toLowerCase().equals("aed") && aedTutorialBtn != null)
                aedTutorialBtn.callOnClick();
        }

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

        // Runs after onCreateView, so sharedPreferences is already assigned when
        // setEmergencyNumber reads it.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Home Page", null);
		
		//set the emergency number
		setEmergencyNumber();
	}
	
	// The text views and call area are null-checked where used. The three buttons are used
	// unchecked, so the layout must contain them.
	private void initViews(View view) {
		emergencyText = (TextView) view.findViewById(R.id.emergencyTV);
		callEmergencyTV = (TextView) view.findViewById(R.id.callTV);
		callEmergencyRL = (RelativeLayout) view.findViewById(R.id.callImageRL);
		cprTutorialBtn = (Button) view.findViewById(R.id.cprTutorialTV);
		aedTutorialBtn = (Button) view.findViewById(R.id.aedTutorialTV);
		donateOnlineBtn = (Button) view.findViewById(R.id.donateOnlineTV);
	}

	private void setUpViews() {
		final Typeface semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Semibold.otf");
		final Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");

		if (emergencyText != null)
			emergencyText.setTypeface(semiboldFont);

		cprTutorialBtn.setTypeface(regularFont);
		aedTutorialBtn.setTypeface(regularFont);
		donateOnlineBtn.setTypeface(regularFont);
		
		cprTutorialBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tapToBeginCPRTutorial();
			}
		});
		
		aedTutorialBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tapToBeginAEDTutorial();
			}
		});

        // The fixed address goes to the activity, which decides how to open it.
        donateOnlineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.openDonatePage("http://www.pritemex.org.nz/Support-us/Donate-Now/?utm_source=Android&utm_medium=applink&utm_campaign=CPRappV4&utm_content=homepage_donations");
            }
        });
		
		if (callEmergencyRL != null) {
			callEmergencyRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // Logs a SELECT_CONTENT event before opening the dialler.
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Home");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Emergency");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Find Your Emergency Number Button");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

					callEmergency();
				}
			});
		}

		// Assigned last, just before firstTimeLaunch, which is the first code here to read it.
		sharedPreferences = getActivity().getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);

		// check for first time launch
		firstTimeLaunch();
	}

	// Returns early when the layout has no number label; a missing key shows as empty text.
	public void setEmergencyNumber() {
		if (callEmergencyTV == null) 
			return;

		// get the emergency number from the sharedPreferences
		String emergencyNumber = sharedPreferences.getString("EMERGENCY_NUMBER", null);
		callEmergencyTV.setText(emergencyNumber);
	}

	// The flag defaults to true when absent. On a fresh install "111" is stored, the flag is
	// cleared and the label shows 111; later runs keep whatever number was saved. LearnCPRFragment
	// shares the flag and key, so whichever screen runs first seeds the default.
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

	private void callEmergency() {
		// ACTION_DIAL only opens the dialler with the number filled in; the user still presses
		// call. For example, label "111" gives "tel:111".
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callEmergencyTV.getText().toString())));
	}

	// whichTutorial is global state and is also passed as the "tutorial" argument. The activity
	// keeps a reference to the new fragment only when it is a PriteMexActionBarActivity.
	private void tapToBeginCPRTutorial() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		MySingleton.getInstance().whichTutorial = "learnCPR";
		// Passing variable to the learnCPRFragment
		Bundle bundle = new Bundle();
		bundle.putString("tutorial", MySingleton.getInstance().whichTutorial);
		
		LearnCPRFragment learnCPRFragment = new LearnCPRFragment();
		if (getActivity() instanceof PriteMexActionBarActivity)
			((PriteMexActionBarActivity) getActivity()).learnCprFragment = learnCPRFragment;
		learnCPRFragment.setArguments(bundle);
		
		transaction.replace(R.id.content_frame, learnCPRFragment, "");
		// Named "detailFragment" on the back stack so Back returns to this menu.
		transaction.addToBackStack("detailFragment");
		transaction.commit();
	}

	private void tapToBeginAEDTutorial() {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		MySingleton.getInstance().whichTutorial = "aed";

		// Passing variable to the aedHomeFragment
		Bundle bundle = new Bundle();
		bundle.putString("tutorial", MySingleton.getInstance().whichTutorial);

		// Unlike the CPR path, the static AEDCarouselFragment.isMiniAED flag is reset to false
		// before AEDHomeFragment is created.
		AEDCarouselFragment.isMiniAED = false;
		// create a new AEDHomeFragment
		AEDHomeFragment aedHomeFragment = new AEDHomeFragment();
		if (getActivity() instanceof PriteMexActionBarActivity)
			((PriteMexActionBarActivity) getActivity()).aedHomeFragment = aedHomeFragment;
		aedHomeFragment.setArguments(bundle);

		transaction.replace(R.id.content_frame, aedHomeFragment, "");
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

    // Implemented by the hosting activity, as onAttach enforces.
    public interface OnFragmentChangeListener {
        public void openDonatePage(String url);
    }
}
