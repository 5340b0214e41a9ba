package nz.org.pritemex.stjohnnz;

import android.media.MediaPlayer;

import java.util.ArrayList;

import nz.org.pritemex.stjohnnz.models.Slide;

/**
 * App-wide state shared by the activities and fragments: the device kind, a pending deep link, the
 * chosen tutorial and its slides, and the one player of the CPR and AED sounds.
 */
public class MySingleton {

    private static MySingleton instance;

    public boolean isTablet;
    public int currentAPIVersion;
    public boolean showHideButton;
    public boolean isMenuShown;
    public boolean watchedVideo;

    // From a deep link: the whole URI and its target_url and tutorial_type parameters.
    public String deepLink;
    public String target_url;
    public String tutorial_type;

    // "learnCPR", "adult", "child", "infant" or "aed", and the slide row last shown.
    public String whichTutorial;
    public int selectedRow;

    private MediaPlayer music;
    private boolean inCPRTimingAssistPage;
    private ArrayList<Slide> productCategoryCPRArray;
    private ArrayList<Slide> productCategoryAEDArray;

    private MySingleton() {
    }

    public static synchronized MySingleton getInstance() {
        if (instance == null) {
            instance = new MySingleton();
        }
        return instance;
    }

    public MediaPlayer getMusic() {
        return music;
    }

    public void setMusic(MediaPlayer music) {
        this.music = music;
    }

    public boolean isInCPRTimingAssistPage() {
        return inCPRTimingAssistPage;
    }

    public void setInCPRTimingAssistPage(boolean inCPRTimingAssistPage) {
        this.inCPRTimingAssistPage = inCPRTimingAssistPage;
    }

    public ArrayList<Slide> getProductCategoryCPRArray() {
        return productCategoryCPRArray;
    }

    public void setProductCategoryCPRArray(ArrayList<Slide> productCategoryCPRArray) {
        this.productCategoryCPRArray = productCategoryCPRArray;
    }

    public ArrayList<Slide> getProductCategoryAEDArray() {
        return productCategoryAEDArray;
    }

    public void setProductCategoryAEDArray(ArrayList<Slide> productCategoryAEDArray) {
        this.productCategoryAEDArray = productCategoryAEDArray;
    }
}
