package nz.org.pritemex.stjohnnz.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.activities.CPRVideoTutotrialSlideActivity;
import nz.org.pritemex.stjohnnz.utils.TutorialStepUtil;

/**
 * One CPR step on a phone, shown as the tablet carousel shows it (arguments "rowSelected" and
 * "tutorial"). A tap on the card opens the next step, rows 0 to 9 as the carousel's pages, and
 * after the last one the video slide.
 */
public class CPRSlideViewFragment extends CPRTutorialsCarouselFragment {

	private static final int SEND_FOR_HELP_ROW = 2;
	private static final int TIMING_ASSIST_ROW = 5;

	private int row;
	private String tutorial;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A phone has no carousel, so one unattached carousel fragment holds the metronome and
		// handles the timing-assist switch for the steps.
		if (mRootFragment == null) {
			mRootFragment = new CPRCarouselFragment();
		}
		mRootFragment.mCprTutorialsCarouselFragment = this;
		row = getArguments().getInt("rowSelected");
		tutorial = getArguments().getString("tutorial");

		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.findViewById(R.id.cprCard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNextStep();
			}
		});
		View learnToUseAEDButton = view.findViewById(R.id.learn_to_use_aed_button);
		if (learnToUseAEDButton != null) {
			// There is no pager position to keep on a phone; Back returns to this step.
			learnToUseAEDButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startMiniAED();
				}
			});
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (row == SEND_FOR_HELP_ROW) {
			updateEmergencyNumber();
		} else if (row == TIMING_ASSIST_ROW) {
			playAudioAssist();
		}
	}

	/**
	 * Shows the stored emergency number on the send-for-help step.
	 */
	public void updateEmergencyNumber() {
		if (getView() == null) {
			return;
		}
		TextView number = (TextView) getView().findViewById(R.id.callTV);
		if (number != null) {
			number.setText(getActivity().getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE)
					.getString("EMERGENCY_NUMBER", null));
		}
	}

	public void stopBeeping() {
		if (mRootFragment != null) {
			mRootFragment.stopBeeping();
		}
	}

	private void showNextStep() {
		TutorialStepUtil.showNextStep(this, new CPRSlideViewFragment(), "cpr_slide",
				CPRVideoTutotrialSlideActivity.class, row, tutorial);
	}
}
