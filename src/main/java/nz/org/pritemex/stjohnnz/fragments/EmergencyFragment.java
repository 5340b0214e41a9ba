/*
 * Shows the stored emergency number in an editable field and saves edits to the app's private
 * preferences. It also offers two ways off this screen: to the CPR tutorial picker, or to a web
 * page listing emergency numbers. onCreateView only inflates the layout and finds the field and
 * two buttons; onActivityCreated then loads the saved number, stops any beeping, sets fonts and
 * wires the buttons. The "EMERGENCY_NUMBER" key in "SHARED_PREFERENCES" is shared with the home
 * and CPR screens, which read it back to label their call buttons.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.utils.BeepSoundUtil;

public class EmergencyFragment extends Fragment {

	private EditText emergencyNumberEditText;
	private Button updateButton, exitButton;
    private Button findEmergencyNumber;
	private SharedPreferences sharedPreferences;

    private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

		View view = inflater.inflate(R.layout.emergency_view, container, false);

        emergencyNumberEditText = (EditText) view.findViewById(R.id.emergencyNumber_editText);
        updateButton = (Button) view.findViewById(R.id.update_button);
        exitButton = (Button) view.findViewById(R.id.exit_button);
		return view;
	}
    
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning here from the web page is reported again.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Emergency Page", null);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		sharedPreferences = getActivity().getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);

		// A missing key yields null, which setText shows as an empty field.
		emergencyNumberEditText.setText(sharedPreferences.getString("EMERGENCY_NUMBER", null));

		BeepSoundUtil.stopBeepingSound(getActivity());

		setCustomFonts();

		// commit() writes synchronously, so the new value is stored before the screen tagged
		// "cpr_slide2" is told to update. An empty field stores an empty string, not null.
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// save the emergency number in the settings
                sharedPreferences.edit().putString("EMERGENCY_NUMBER", String.valueOf(emergencyNumberEditText.getText())).commit();

				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(emergencyNumberEditText.getWindowToken(), 0);

				Toast.makeText(getActivity(), "Updated", Toast.LENGTH_SHORT).show();

				// retrieve the CPR Slide View
				CPRSlideViewFragment cprSlideViewFragment = (CPRSlideViewFragment) getFragmentManager().findFragmentByTag("cpr_slide2");
				// That screen exists only if it was added earlier under this tag; when it is
				// absent, only the stored value changes.
				if (cprSlideViewFragment != null)
					cprSlideViewFragment.updateEmergencyNumber();
			}
		});

		// Replaces the content frame with a fresh picker that gets no arguments, and the
		// transaction is not added to the back stack.
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                FragmentTransaction transaction;
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                LearnCPRFragment learnCPRFragment = new LearnCPRFragment();
                transaction.replace(R.id.content_frame, learnCPRFragment);
                transaction.commit();
			}
		});

        // Looked up through the activity rather than this fragment's view, so the activity's
        // hierarchy must already contain this button here.
        findEmergencyNumber = (Button) getActivity().findViewById(R.id.findEmergencyNumber_button);
        findEmergencyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findEmergencyNumber(v);
            }
        });
	}


	/**
	 * These titles are also looked up through the activity, and none is null-checked, so all six
	 * must exist there.
	 */
	public void setCustomFonts() {
		final Typeface semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Semibold.otf");
		final Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");

		TextView mainTitle = (TextView) getActivity().findViewById(R.id.main_title);
		TextView title1 = (TextView) getActivity().findViewById(R.id.title_1);
		TextView title2 = (TextView) getActivity().findViewById(R.id.title_2);
		TextView title3 = (TextView) getActivity().findViewById(R.id.title_3);
		TextView subTitle2 = (TextView) getActivity().findViewById(R.id.sub_title_2);
		TextView subTitle3 = (TextView) getActivity().findViewById(R.id.sub_title_3);

		mainTitle.setTypeface(regularFont);
		title1.setTypeface(semiboldFont);
		title2.setTypeface(semiboldFont);
		title3.setTypeface(semiboldFont);
		subTitle2.setTypeface(regularFont);
		subTitle3.setTypeface(regularFont);
	}

    /**
     * Passes the address as the "websiteURL" argument and, unlike exit, adds the transaction to
     * the back stack as "detailFragment", so Back returns here.
     */
    public void findEmergencyNumber(View v) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("websiteURL", "http://en.wikipedia.org/wiki/Emergency_telephone_number#Emergency_numbers");
        webViewFragment.setArguments(bundle);
        transaction.replace(R.id.content_frame, webViewFragment, "");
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
