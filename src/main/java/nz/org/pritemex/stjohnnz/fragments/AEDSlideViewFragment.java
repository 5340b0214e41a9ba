package nz.org.pritemex.stjohnnz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.activities.AEDVideoTutotrialSlideActivity;
import nz.org.pritemex.stjohnnz.utils.TutorialStepUtil;

/**
 * The AED steps on a phone, one at a time, shown as the tablet carousel shows them (arguments
 * "tutorial" and, after the first step, "rowSelected"). A tap on the card opens the next step and
 * after the last one the video slide.
 */
public class AEDSlideViewFragment extends AEDTutorialsCarouselFragment {

	private int row;
	private String tutorial;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		row = getArguments().getInt("rowSelected");
		tutorial = getArguments().getString("tutorial");
		// A phone has no carousel, so one unattached carousel fragment, new for each run through
		// the steps, holds their voice-assist player and switches.
		if (mRootFragment == null || row == 0) {
			mRootFragment = new AEDCarouselFragment();
		}
		mRootFragment.mAedTutorialsCarouselFragment = this;

		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.findViewById(R.id.aedCard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNextStep();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		playAudioAssist(getActivity(), row);
	}

	public void stopBeeping() {
		if (mRootFragment != null) {
			mRootFragment.stopBeeping();
		}
	}

	private void showNextStep() {
		TutorialStepUtil.showNextStep(this, new AEDSlideViewFragment(), "aed_slide",
				AEDVideoTutotrialSlideActivity.class, row, tutorial);
	}
}
