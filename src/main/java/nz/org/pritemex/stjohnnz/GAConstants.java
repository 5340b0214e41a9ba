package nz.org.pritemex.stjohnnz;

import nz.org.pritemex.stjohnnz.fragments.CPRTutorialsCarouselFragment;

/**
 * Screen names reported to analytics. They stay in English whatever the app's language.
 */
public class GAConstants {

    /**
     * One name for each CPR carousel slide row, 0 to 9.
     */
    public static final String[] CPR_SLIDE_TITLES = {"Danger", "Response", "Send For Help", "Airway",
            "Breathing", "CPR", "CPR Continued", "Defibrillation", "Defibrillation", "Defibrillation"};

    /**
     * For example ("adult", 3) gives "Overview Adult Airway".
     */
    public static String getCprOverviewTitle(String whichTutorial, int row) {
        return "Overview " + toCamelCase(whichTutorial) + CPR_SLIDE_TITLES[row];
    }

    public static String toCamelCase(String title) {
        return CPRTutorialsCarouselFragment.toCamelCase(title);
    }
}
