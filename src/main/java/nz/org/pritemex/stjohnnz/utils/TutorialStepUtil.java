package nz.org.pritemex.stjohnnz.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import nz.org.pritemex.stjohnnz.R;

/**
 * Moving on through a tutorial's steps on a phone, one step a screen.
 */
public class TutorialStepUtil {

    public static final int LAST_ROW = 9;

    /**
     * Opens next as step row + 1 under tag tagPrefix + (row + 1), on the back stack; after the
     * last step it opens the tutorial's video slide instead.
     */
    public static void showNextStep(Fragment current, Fragment next, String tagPrefix, Class<?> videoSlide,
            int row, String tutorial) {
        if (row >= LAST_ROW) {
            Intent intent = new Intent(current.getActivity(), videoSlide);
            intent.putExtra("tutorial", tutorial);
            current.startActivity(intent);
            return;
        }
        Bundle args = new Bundle();
        args.putInt("rowSelected", row + 1);
        args.putString("tutorial", tutorial);
        next.setArguments(args);
        current.getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, next, tagPrefix + (row + 1))
                .addToBackStack("detailFragment")
                .commit();
    }
}
