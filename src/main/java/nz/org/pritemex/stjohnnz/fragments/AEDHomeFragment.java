/*
 * Shows the AED home screen, builds the ten AED tutorial slides and publishes them through
 * MySingleton for the carousel to read. onCreateView inflates the layout and reads the tutorial
 * name from the arguments. onActivityCreated builds the slides and wires the start button. A click
 * replaces the content frame with AEDSlideViewFragment on phones or AEDCarouselFragment on tablets
 * and adds the change to the back stack. The screen name is logged to Firebase Analytics on each
 * resume.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.models.Slide;

/**
 * This is the homepage for the Automated External Defibrillator section in St. John's NZ.
 */
public class AEDHomeFragment extends Fragment {

  /**
   * Name of the tutorial read from the arguments, passed on unchanged to the phone slide view.
   */
  private String whichTutorial;
  // product category array
  private ArrayList<Slide> productCategoryArray = new ArrayList<>();
  // child views with @id attribute
  private TextView workingTogetherTextView = null;
  private Button startAEDTutorialButton = null;
  private FirebaseAnalytics mFirebaseAnalytics;
  /**
   * Set only in the tablet branch of the start button's click, where it points at the carousel
   * just placed in the content frame; it stays null on phones.
   */
  public AEDCarouselFragment aedCarouselViewFragment = null;

  public AEDHomeFragment() {
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

    // xml view
    View view = inflater.inflate(R.layout.aed_home_slide, container, false);
    getDataFromBundle();

    setUpViews(view);
    return view;
  }

  @Override public void onResume() {
    super.onResume();
    // Logged on every resume, including when the user returns from the tutorial through the back
    // stack.
    mFirebaseAnalytics.setCurrentScreen(getActivity(), "Overview AED", null);
  }

  /**
   * This method gets any passed data from the Bundle used to Create this fragment.
   */
  private void getDataFromBundle() {
    // The fragment must be created with arguments, or getArguments() returns null and this throws;
    // if the tutorial key is missing, whichTutorial is null.
    whichTutorial = getArguments().getString("tutorial");
  }

  /**
   * This method sets up all the views for the AED Home Slide.
   *
   * @param view Inflated view to be used.
   */
  private void setUpViews(View view) {
    workingTogetherTextView = (TextView) view.findViewById(R.id.working_together_text);
    startAEDTutorialButton = (Button) view.findViewById(R.id.startButton);

    Typeface bodyText = Typeface.createFromAsset(getActivity().getAssets(),
        "fonts/MyriadPro-Regular.otf");

    workingTogetherTextView.setTypeface(bodyText);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // setup all the slides for aed home
    setupSlides();

    // Registered after setupSlides, so the list in MySingleton is ready before either tutorial
    // screen can open.
    startAEDTutorialButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // isTablet on the shared singleton picks the branch: phones get a single-slide view tagged
        // aed_slide, and tablets get a carousel tagged aed_tab_slide.
        FragmentTransaction fragmentTransaction =
            getActivity().getSupportFragmentManager().beginTransaction();
        // for mobiles
        if (!MySingleton.getInstance().isTablet) {
          Fragment detailFragment = new AEDSlideViewFragment();
          Bundle args = new Bundle();
          args.putString("tutorial", whichTutorial);
          detailFragment.setArguments(args);
          fragmentTransaction.replace(R.id.content_frame, detailFragment, "aed_slide");
        }
        // for tablets
        else {
          Bundle args = new Bundle();
          // The tablet branch takes the tutorial name from MySingleton instead of this fragment's
          // own arguments, and calls prepareAEDSlides on the host activity before the carousel is
          // created.
          args.putString("tutorial", MySingleton.getInstance().whichTutorial);
          ((PriteMexActionBarActivity) getActivity()).prepareAEDSlides();

          Fragment detailFragment = new AEDCarouselFragment();
          detailFragment.setArguments(args);
          fragmentTransaction.replace(R.id.content_frame, detailFragment, "aed_tab_slide");
          aedCarouselViewFragment = (AEDCarouselFragment) detailFragment;
        }

        // The back stack lets the back button return to this home screen; AEDCarouselFragment also
        // calls onBackPressed when its pager reaches position 0.
        fragmentTransaction.addToBackStack("detailFragment");
        fragmentTransaction.commit();
      }
    });
  }

  /**
   * Setup all the slides for the aed home page.
   */
  private void setupSlides() {
    // productCategoryArray belongs to the instance, so a second onActivityCreated on the same
    // fragment finds it non-empty and neither duplicates the ten slides nor replaces the
    // singleton's list.
    if (productCategoryArray.size() == 0) {
      loadSlides();
      MySingleton.getInstance().setProductCategoryAEDArray(productCategoryArray);
    }
  }

  /**
   * Loads all the slides for the AED home page.
   */
  public void loadSlides() {
    // Order matters: AEDCarouselFragment reads the slide at pager position minus one, so pager
    // page 1 shows slide 1, stored here at index 0.
    setUpSlide1();
    setUpSlide2();
    setUpSlide3();
    setUpSlide4();
    setUpSlide5();
    setUpSlide6();
    setUpSlide7();
    setUpSlide8();
    setUpSlide9();
    setUpSlide10();
  }

  /**
   * Set up aed tutorial slide 1.
   */
  private void setUpSlide1() {
    Slide slide = new Slide();
    // Both number and title come from the same aed_slide_N_number string, the same keys
    // AEDCarouselFragment puts in its CONTENT array; subTitle and image carry each step's own
    // content.
    slide.number = getString(R.string.aed_slide_1_number);
    slide.title = getActivity().getString(R.string.aed_slide_1_number);
    slide.subTitle = getActivity().getString(R.string.aed_slide_1_sub_title);
    slide.image = R.drawable.send_for_help;
    productCategoryArray.add(slide);
  }

  /**
   * Set up aed tutorial slide 2.
   */
  private void setUpSlide2() {
    Slide slide = new Slide();
    // Same pattern as slide 1; each setUpSlideN appends exactly one slide, so the list ends with
    // ten entries.
    slide.number = getString(R.string.aed_slide_2_number);
    slide.title = getActivity().getString(R.string.aed_slide_2_number);
    slide.subTitle = getActivity().getString(R.string.aed_slide_2_sub_title);
    slide.image = R.drawable.aed_step2;
    productCategoryArray.add(slide);
  }

  /**
   * Set up aed tutorial slide 3.
   */
  private void setUpSlide3() {
    Slide slide = new Slide();
    slide.number = getString(R.string.aed_slide_3_number);
    slide.title = getActivity().getString(R.string.aed_slide_3_number);
    slide.subTitle = getActivity().getString(R.string.aed_slide_3_sub_title);
    slide.image = R.drawable.aed_step3;
    productCategoryArray.add(slide);
  }

  /**
   * Set up aed tutorial slide 4.
   */
  private void setUpSlide4() {
    Slide slide = new Slide();
    slide.number = getString(R.string.aed_slide_4_number);
    slide.title = getActivity().getString(R.string.aed_slide_4_number);
    slide.subTitle = getActivity().getString(R.string.aed_slide_4_sub_title);
    slide.image = R.drawable.aed_step4;
    productCategoryArray.add(slide);
  }

  /**
   * Set up aed tutorial slide 5.
   */
  private void setUpSlide5() {
    Slide slide = new Slide();
    slide.number = getString(R.string.aed_slide_5_number);
    slide.title = getActivity().getString(R.string.aed_slide_5_number);
    slide.subTitle = getActivity().getString(R.string.aed_slide_5_sub_title);
    slide.image = R.drawable.aed_step5;
    productCategoryArray.add(slide);
  }

  /**
   * Set up aed tutorial slide 6.
   */
  private void setUpSlide6() {
    Slide slide = new Slide();
    slide.number = getString(R.string.aed_slide_6_number);
    slide.title = getActivity().getString(R.string.aed_slide_6_number);
    slide.subTitle = getActivity().getString(R.string.aed_slide_6_sub_title);
    slide.image = R.drawable.aed_step6;
    productCategoryArray.add(slide);
  }

  /**
   * Set up aed tutorial slide 7.
   */
  private void setUpSlide7() {
    Slide slide = new Slide();
    slide.number = getString(R.string.aed_slide_7_number);
    slide.title = getActivity().getString(R.string.aed_slide_7_number);
    slide.subTitle = getActivity().getString(R.string.aed_slide_7_sub_title);
    slide.image = R.drawable.aed_step7;
    productCategoryArray.add(slide);
  }

  /**
   * Set up aed tutorial slide 8.
   */
  private void setUpSlide8() {
    Slide slide = new Slide();
    slide.number = getString(R.string.aed_slide_8_number);
    slide.title = getActivity().getString(R.string.aed_slide_8_number);
    slide.subTitle = getActivity().getString(R.string.aed_slide_8_sub_title);
    slide.image = R.drawable.aed_step8;
    productCategoryArray.add(slide);
  }

  /**
   * Set up aed tutorial slide 9.
   */
  private void setUpSlide9() {
    Slide slide = new Slide();
    slide.number = getString(R.string.aed_slide_9_number);
    slide.title = getActivity().getString(R.string.aed_slide_9_number);
    slide.subTitle = getActivity().getString(R.string.aed_slide_9_sub_title);
    slide.image = R.drawable.aed_step9;
    productCategoryArray.add(slide);
  }

  /**
   * Set up aed tutorial slide 10.
   */
  private void setUpSlide10() {
    Slide slide = new Slide();
    // Appended last, at index 9, which is the last index the carousel's audio check covers (items
    // 0 to 9 except 6).
    slide.number = getString(R.string.aed_slide_10_number);
    slide.title = getActivity().getString(R.string.aed_slide_10_number);
    slide.subTitle = getActivity().getString(R.string.aed_slide_10_sub_title);
    slide.image = R.drawable.aed_step10;
    productCategoryArray.add(slide);
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onStop() {
    super.onStop();
  }
}
