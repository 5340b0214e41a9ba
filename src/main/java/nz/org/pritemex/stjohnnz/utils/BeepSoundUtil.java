/*
 * Stops the beeping sound of the CPR and AED screens by finding their fragments by tag in the
 * activity's support fragment manager and calling stopBeeping on each one found. The shared
 * singleton's isTablet flag picks the layout: tablets are searched for the carousel fragments,
 * other devices for the slide-view fragments. Any exception from the lookup, cast or stop call is
 * caught and ignored, so a missing or differently typed fragment does not crash the caller.
 */
package nz.org.pritemex.stjohnnz.utils;

import androidx.fragment.app.FragmentActivity;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.fragments.AEDCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.AEDSlideViewFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRCarouselFragment;
import nz.org.pritemex.stjohnnz.fragments.CPRSlideViewFragment;

public class BeepSoundUtil {
    /**
     * Stops the CPR and AED beeping sound if one of their fragments is currently shown.
     *
     * @param activity the activity hosting the fragments
     */
    public static void stopBeepingSound(FragmentActivity activity) {
        stopCPRBeepingSound(activity);
        // The AED stop still runs if the CPR stop failed, because each helper catches its own
        // exceptions.
        stopAEDBeepingSound(activity);
    }

    private static void stopCPRBeepingSound(FragmentActivity activity) {
        boolean isTablet = MySingleton.getInstance().isTablet;

        try {
            if (!isTablet) {
                // On phones the CPR slide is only searched when the selected row is 5, and the tag
                // is built from that row, so it resolves to "cpr_slide5".
                if (MySingleton.getInstance().selectedRow == 5) {
                    // If the tag belongs to a fragment of another type, the cast throws
                    // ClassCastException, which the catch below swallows.
                    CPRSlideViewFragment slideViewFragment = (CPRSlideViewFragment) activity.getSupportFragmentManager().findFragmentByTag("cpr_slide" + MySingleton.getInstance().selectedRow);
                    if (slideViewFragment != null) {
                        slideViewFragment.stopBeeping();
                    }
                }


            } else {

                // Tablets use one fixed carousel tag, with no dependence on the selected row.
                CPRCarouselFragment carouselFragment = (CPRCarouselFragment) activity.getSupportFragmentManager().findFragmentByTag("cpr_tab_slide");
                if (carouselFragment != null) {
                    carouselFragment.stopBeeping();
                }
            }

        } catch (Exception e) {
        }

    }

    private static void stopAEDBeepingSound(FragmentActivity activity) {
        boolean isTablet = MySingleton.getInstance().isTablet;

        try {
            if (!isTablet) {

                // Unlike the CPR path, the AED slide uses a fixed tag and does not check the
                // selected row.
                AEDSlideViewFragment slideViewFragment = (AEDSlideViewFragment) activity.getSupportFragmentManager().findFragmentByTag("aed_slide");
                if (slideViewFragment != null) {
                    slideViewFragment.stopBeeping();
                }



            } else {

                AEDCarouselFragment carouselFragment = (AEDCarouselFragment) activity.getSupportFragmentManager().findFragmentByTag("aed_tab_slide");
                if (carouselFragment != null) {
                    carouselFragment.stopBeeping();
                }
            }

        } catch (Exception e) {
        }

    }
}
