/*
 * Shows the step list for one of three CPR tutorials ("adult", "child" or "infant"), chosen by the
 * "tutorial" fragment argument, and opens a slide view for the tapped row. onCreateView reads that
 * argument, then sets up the title and logs an analytics screen. onActivityCreated builds the
 * slide list once, hands it to the singleton, binds it to the list view and sets up item clicks.
 * Each click swaps in a CPRSlideViewFragment carrying the row index and the tutorial. Every slide
 * and title branch reads whichTutorial, so the argument must be read before any of them run.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.adapters.CPRProductImageAdapter;
import nz.org.pritemex.stjohnnz.models.Slide;

public class CPRListFragment extends Fragment {

    private ListView mListView ;
    private CPRProductImageAdapter productImageAdapter;
    /**
     * Starts empty, and setListViewWithOptions builds slides only while it is empty. While this
     * instance is kept (for example when its view is rebuilt after returning from the back stack),
     * the list and adapter are reused and not rebuilt.
     */
    private ArrayList<Slide> productCategoryArray = new ArrayList<>();
    /**
     * When it matches none of the three tutorial strings, the title keeps its layout text, no
     * screen is logged, and slides 2, 4, 5 and 6 get no image or tutorial subtitle.
     */
    private String whichTutorial;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The framework re-creates fragments through this no-argument constructor, so all input
     * arrives through the arguments bundle instead.
     */
    public CPRListFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // Passing false for attachToRoot leaves it to the fragment manager to add the returned
        // view to the container.
        View rootView = inflater.inflate(R.layout.cpr_list, container, false);
        // Must run before setUpViews, whose title branch calls equals on whichTutorial.
        getDataFromBundle();
        setUpViews(rootView);
        return rootView;
    }

    private void getDataFromBundle() {
        // Requires arguments holding a "tutorial" string. Without a bundle this line throws; with
        // no such key, whichTutorial is null and the later equals calls throw.
        whichTutorial = getArguments().getString("tutorial");
    }

    /**
     * The marquee only scrolls while the view is selected and single-line. A repeat limit of -1
     * makes it scroll with no end.
     */
    private void setTextScrollable(TextView textView) {
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setSingleLine(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
    }

    private void setUpViews(View rootView){
        //set title header text view
        TextView listViewTitle = (TextView) rootView.findViewById(R.id.listViewTitle);
        // The font is loaded from the app's assets each time the view is created.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MyriadPro-Regular.otf");
        listViewTitle.setTypeface(font);
        if(whichTutorial.equals("adult")){
            // Reports a named screen to analytics; the null override keeps the default class name.
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "Overview Adult", null /* class override */);
            listViewTitle.setText(R.string.adult_cpr_title);
        }else if(whichTutorial.equals("child")){
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "Overview Child", null /* class override */);
            listViewTitle.setText(R.string.child_cpr_title);
        }else if(whichTutorial.equals("infant")){
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "Overview Infant", null /* class override */);
            listViewTitle.setText(R.string.infant_cpr_title);
        }
        setTextScrollable(listViewTitle);
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * This still overrides the Fragment method without the annotation and only calls super, as do
     * onCreate, onStart and onStop.
     */
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This can look the list up through the activity because the fragment's view is attached
        // by the time onActivityCreated runs.
        setListViewWithOptions();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                CPRSlideViewFragment slideViewFragment = new CPRSlideViewFragment();
                Bundle args = new Bundle();
                // the seventh slide is not listed, so row 6 maps one slide further
                if(position == 6){
                    // Rows 0–5 send their own index. Row 6, which holds the slide from
                    // setUpSlide8, sends 7.
                    args.putInt("rowSelected", position + 1);
                }else{
                    args.putInt("rowSelected", position );//load from first index
                }
                args.putString("tutorial", whichTutorial);
                slideViewFragment.setArguments(args);
                // The tag carries the row, for example "cpr_slide6". Adding the transaction to the
                // back stack makes Back return to this list.
                ft.replace(R.id.content_frame, slideViewFragment, "cpr_slide"+position );
                ft.addToBackStack("detailFragment");
                ft.commit();
            }
        });
    }


    private void setListViewWithOptions(){

        mListView = (ListView) getActivity().findViewById(R.id.cprListView);
        // On a first call the slides are built and a new adapter is made; later calls reuse both.
        if(productCategoryArray.size() == 0){
            loadSlides();
            // The singleton receives this same list, after it has been filled.
            MySingleton.getInstance().setProductCategoryCPRArray(productCategoryArray);// store it in singleton
            productImageAdapter = new CPRProductImageAdapter(getActivity(), productCategoryArray);
        }

        mListView.setAdapter(productImageAdapter);

    }


    /**
     * Appends seven slides, so they hold positions 0–6 in the order called here. There is no slide
     * 7, which is why row 6 is mapped one slide further in the click handler. Each call appends
     * again to the same list.
     */
    public void loadSlides() {
        setUpSlide1();
        setUpSlide2();
        setUpSlide3();
        setUpSlide4();
        setUpSlide5();
        setUpSlide6();
        setUpSlide8();
    }

    /**
     * Slide 1 has the same content in every tutorial.
     */
    private void setUpSlide1() {
        Slide slide = new Slide();
        slide.number = getActivity().getString(R.string.slide_1_number);
        slide.title = getActivity().getString(R.string.slide_1_title);
        slide.subTitle = getActivity().getString(R.string.slide_1_sub_title);
        slide.image = R.drawable.danger;
        productCategoryArray.add(slide);
    }

    private void setUpSlide2() {
        Slide slide = new Slide();
        slide.number = getActivity().getString(R.string.slide_2_number);
        slide.title = getActivity().getString(R.string.slide_2_title);
        // The quotation is set for every tutorial; only the image and subtitles vary below.
        slide.quotation     = getActivity().getString(R.string.slide_2_description);

        if(whichTutorial.equals("adult")){
            slide.image = R.drawable.adult_response;
            slide.subTitle = getActivity().getString(R.string.adult_slide_2_sub_title);
            slide.subTitle2 = getActivity().getString(R.string.adult_slide_2_sub_title2);
        }else if(whichTutorial.equals("child")){
            slide.image = R.drawable.child_response;
            // The child tutorial reuses the adult first subtitle but has its own second subtitle.
            slide.subTitle = getActivity().getString(R.string.adult_slide_2_sub_title);
            slide.subTitle2 = getActivity().getString(R.string.child_slide_2_sub_title2);
        }else if(whichTutorial.equals("infant")){
            slide.image = R.drawable.infant_response;
            // The infant tutorial sets no subTitle2, so that field keeps its default.
            slide.subTitle = getActivity().getString(R.string.infant_slide_2_sub_title);
        }

        productCategoryArray.add(slide);
    }


    private void setUpSlide3() {
        Slide slide = new Slide();
        slide.number = getActivity().getString(R.string.slide_3_number);
        slide.title = getActivity().getString(R.string.slide_3_title);
        slide.subTitle  = getActivity().getString(R.string.slide_3_sub_title);
        slide.description = getActivity().getString(R.string.slide_3_description);
        slide.image = R.drawable.send_for_help;
        productCategoryArray.add(slide);
    }

    private void setUpSlide4() {
        Slide slide = new Slide();
        slide.number = getActivity().getString(R.string.slide_4_number);
        slide.title = getActivity().getString(R.string.slide_4_title);
        // The shared subtitle is set first so the infant branch can extend it.
        slide.subTitle  = getActivity().getString(R.string.slide_4_sub_title);
        if(whichTutorial.equals("adult")){
            slide.image = R.drawable.adult_airway;
        }else if(whichTutorial.equals("child")){
            slide.image = R.drawable.child_airway;
        }else if(whichTutorial.equals("infant")){
            slide.image = R.drawable.infant_airway;
            // For an infant, the extra text is appended after a space, to read as one sentence.
            slide.subTitle = slide.subTitle.concat(" " + getString(R.string.infant_slide_4_sub_title_rest));
        }
        productCategoryArray.add(slide);
    }

    private void setUpSlide5() {
        Slide slide = new Slide();
        slide.number = getActivity().getString(R.string.slide_5_number);
        slide.title = getActivity().getString(R.string.slide_5_title);

        if(whichTutorial.equals("adult")){
            slide.image = R.drawable.adult_breathing;
            slide.subTitle  = getActivity().getString(R.string.slide_5_sub_title);
        }else if(whichTutorial.equals("child")){
            slide.image = R.drawable.child_breathing;
            slide.subTitle  = getActivity().getString(R.string.slide_5_sub_title);
        }else if(whichTutorial.equals("infant")){
            slide.image = R.drawable.infant_breathing;
            // Adult and child share one subtitle resource; only the infant tutorial uses a
            // different one.
            slide.subTitle  = getActivity().getString(R.string.infant_5_sub_title);
        }

        productCategoryArray.add(slide);
    }

    private void setUpSlide6() {
        Slide slide = new Slide();
        slide.number = getActivity().getString(R.string.slide_6_number);
        slide.title = getActivity().getString(R.string.slide_6_title);
        // The description is shared by all three tutorials; only the image and subtitle vary.
        slide.description = getActivity().getString(R.string.slide_6_description);

        if(whichTutorial.equals("adult")){
            slide.image = R.drawable.adult_cpr;
            slide.subTitle  = getActivity().getString(R.string.adult_slide_6_sub_title);
        }else if(whichTutorial.equals("child")){
            slide.image = R.drawable.child_cpr;
            slide.subTitle  = getActivity().getString(R.string.child_slide_6_sub_title);
        }else if(whichTutorial.equals("infant")){
            slide.image = R.drawable.infant_cpr;
            slide.subTitle  = getActivity().getString(R.string.infant_slide_6_sub_title);
        }

        productCategoryArray.add(slide);
    }

    /**
     * Built last, so this slide sits at position 6, the row the click handler remaps.
     */
    private void setUpSlide8() {
        Slide slide = new Slide();
        slide.number = getActivity().getString(R.string.slide_8_number);
        slide.title = getActivity().getString(R.string.slide_8_title);
        slide.subTitle  = getActivity().getString(R.string.slide_8_sub_title);
        slide.image = R.drawable.defibrillation_step1;
        productCategoryArray.add(slide);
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
