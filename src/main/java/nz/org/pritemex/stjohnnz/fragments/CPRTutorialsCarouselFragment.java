/*
 * Builds one page of a CPR tutorial carousel from a row index and a tutorial kind ("adult",
 * "child" or "infant") passed in the arguments bundle. onCreateView first copies the bundle into
 * fields and the shared singleton. It then inflates a layout chosen for that row, sizes the card
 * from the screen width, finds the views, fills them from the singleton's slide list and applies
 * fonts and listeners. A static reference to the enclosing carousel fragment, set by newInstance,
 * is shared by every page; it receives the audio switch's events and owns the looping beat player
 * that playAudioAssist starts and that onPause and onDestroyView pause. Row 5 is the timing-assist
 * page and sets a singleton flag while it is shown.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.models.Slide;

public class CPRTutorialsCarouselFragment extends Fragment
   {

   /**
    * Found only on layouts that include it; a tap records the pager position and opens the AED
    * tutorial.
    */
   private Button learnToUseAEDButton;

   /**
    * Zero-based slide index from the arguments, which picks the layout, the content source and the
    * font rules. Rows 0–5 and 7 read the slide list, row 6 is the continue-CPR screen, and rows 8
    * and up are defibrillation pages.
    */
   private int selectedRow;

   private ImageView slideImage;

   private TextView mainTitle, numberTitle, subTitle, italicTitle, subTitle2, subSubTitle;

   private ArrayList<Slide> productCategoryArray;

   /**
    * Pager index saved when the AED button is tapped, and -1 until then. It is static, so all
    * pages share one value.
    */
   public static int positionOfDefibrillation_3 = -1;

   private RelativeLayout card;

   private Display display;
   private Point size;

   private LinearLayout bottomButtonsLL;

   private String whichTutorial;

   public SharedPreferences sharedPreferences;

   /**
    * Static, so the latest newInstance call sets it for every page, including pages created
    * earlier.
    */
   protected static CPRCarouselFragment mRootFragment = null;

   /**
    * Kept so that playAudioAssist can still look up the audio switch after initViews has run.
    */
   private View rootView = null;

   private FirebaseAnalytics mFirebaseAnalytics;

   /**
    * Absent from most layouts; playAudioAssist searches for it again when it is still null.
    */
   private CompoundButton audioSwitch;

   /**
    * The row and tutorial go into the arguments bundle, which getDataFromBundle reads back.
    * rootFragment goes into the static field rather than the bundle.
    */
   public static CPRTutorialsCarouselFragment newInstance (CPRCarouselFragment rootFragment , String text , Context context , int selectedRow , String whichTutorialValue)
      {

      final CPRTutorialsCarouselFragment f = new CPRTutorialsCarouselFragment ();

      final Bundle args = new Bundle ();
      args.putInt ("rowSelected" , selectedRow);
      args.putString ("tutorial" , whichTutorialValue);

      f.setArguments (args);

      mRootFragment = rootFragment;
      return f;
      }

   @SuppressLint("NewApi")
   @Override
   public View onCreateView (LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState)
      {
      display = getActivity ().getWindowManager ().getDefaultDisplay ();
      size = new Point ();

      display.getSize (size);

      mFirebaseAnalytics = FirebaseAnalytics.getInstance (getActivity ());

      // Must run before inflation, because the layout choice reads both selectedRow and
      // whichTutorial.
      getDataFromBundle ();
      View v = getLayoutBasedOnListItemClicked (inflater , container);

      card = (RelativeLayout) v.findViewById (R.id.cprCard);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
      // Both margin pairs are percentages of the screen width, even top and bottom. For example, a
      // 1080 px wide screen with a percent of 5 gives 1080 * 5 / 100 = 54 px. The multiply comes
      // before the divide, so integer division does not round the percent to zero.
      layoutParams.rightMargin = layoutParams.leftMargin = size.x * getResources ().getInteger (R.integer.carousel_left_right_margin_percent) / 100;
      layoutParams.bottomMargin = layoutParams.topMargin = (size.x * getResources ().getInteger (R.integer.carousel_top_bottom_margin_percent) / 100);

      card.setLayoutParams (layoutParams);

      // The order matters: the views must be found before setUpViews fills them and before
      // setUpWidgets sets fonts and listeners on them.
      initViews (v);
      setUpViews ();
      setUpWidgets ();

      return v;
      }

   @SuppressWarnings ("ConstantConditions")
   private void getDataFromBundle ()
      {
      // getArguments is assumed to be non-null, so the fragment must be created through
      // newInstance. The row is also copied to the singleton, where CPRVideoTutorialFragment reads
      // it.
      selectedRow = getArguments ().getInt ("rowSelected");

      MySingleton.getInstance ().selectedRow = selectedRow;

      whichTutorial = getArguments ().getString ("tutorial");

      MySingleton.getInstance ().whichTutorial = whichTutorial;

      }

   private View getLayoutBasedOnListItemClicked (LayoutInflater inflater , ViewGroup container)
      {
      productCategoryArray = MySingleton.getInstance ().getProductCategoryCPRArray ();
      View v;
      // A row past the end of the slide list uses the last entry, so get does not throw. For
      // example, row 8 with a seven-entry list reads index 6.
      if (selectedRow >= productCategoryArray.size ())
         {
         v = getRootViewSlide (inflater , container , productCategoryArray.get (productCategoryArray.size () - 1).title);
         }
      else
         {
         v = getRootViewSlide (inflater , container , productCategoryArray.get (selectedRow).title);
         }

      rootView = v;

      return v;
      }

   public View getRootViewSlide (LayoutInflater inflater , ViewGroup container , String title)
      {
      // Passing false keeps the view unattached, since the fragment manager attaches the view that
      // onCreateView returns.
      final View v = inflater.inflate (getLayoutIdBasedOnSlide (selectedRow) , container , false);


      // On creation, row 5 sets the timing-assist flag and every other row clears it. onResume
      // sets it again for row 5, and onPause clears it.
      if (selectedRow == 5)
         {
         MySingleton.getInstance ().setInCPRTimingAssistPage (true);
         }

      else
         {
         MySingleton.getInstance ().setInCPRTimingAssistPage (false);
         }

      return v;

      }

   private void setupTracker (String screenTitle)
      {
      new Thread (new Runnable ()
      {

      @Override
      public void run ()
         {
         }
      }).start ();

      }

   @SuppressWarnings ("ConstantConditions")
   private void initViews (View v)
      {
      // Each slide layout holds only some of these views, so any lookup may return null, and the
      // setup methods check most of them before use.
      slideImage = (ImageView) v.findViewById (R.id.slideImageView);
      numberTitle = (TextView) v.findViewById (R.id.number_title);
      mainTitle = (TextView) v.findViewById (R.id.main_title);
      subTitle = (TextView) v.findViewById (R.id.sub_title);
      subTitle2 = (TextView) v.findViewById (R.id.sub_title2);
      italicTitle = (TextView) v.findViewById (R.id.italic_title);
      subSubTitle = (TextView) v.findViewById (R.id.sub_sub_title);
      bottomButtonsLL = (LinearLayout) v.findViewById (R.id.bottomButtonsLL);

      learnToUseAEDButton = (Button) v.findViewById (R.id.learn_to_use_aed_button);

      audioSwitch = (CompoundButton) v.findViewById (R.id.cpr_switch);

      // The carousel fragment handles both check changes and clicks of the audio switch.
      if (audioSwitch != null && mRootFragment != null)
         {
         audioSwitch.setOnCheckedChangeListener (mRootFragment);
         audioSwitch.setOnClickListener (mRootFragment);
         }

      }

   private void setUpViews ()
      {
      // Routes by row: rows 0–5 and 7 are list slides, row 6 is the continue-CPR screen, and any
      // other row (8 and up) is a defibrillation slide.
      if (selectedRow < 6 || selectedRow == 7)

         {
         setUpViewsForListViewItems ();
         }
      else if (selectedRow == 6)
         {
         setUpViewsForCPRContinuedScreen ();

         }
      else
         {
         setUpViewsForDefibrillation ();
         }

      }

   private void setUpViewsForListViewItems ()
      {
      int sendRow = selectedRow;

      // Row 7 reuses slide 6's image, number and title, hides the bottom buttons and takes its
      // subtitle from a fixed string.
      if (selectedRow == 7)
         {
         sendRow = 6;
         if (bottomButtonsLL != null)
            bottomButtonsLL.setVisibility (View.GONE);
         }
      // When sendRow is not below the list size, nothing is set here and the layout keeps its own
      // image and text.
      if (productCategoryArray != null && sendRow < productCategoryArray.size ())
         {
         if (slideImage != null)
            {
            slideImage.setImageResource (productCategoryArray.get (sendRow).image);
            }
         if (numberTitle != null)
            {
            numberTitle.setText (productCategoryArray.get (sendRow).number);
            }
         if (mainTitle != null)
            {
            mainTitle.setText (productCategoryArray.get (sendRow).title);
            }
         if (subTitle != null)
            {
            if (selectedRow != 7)
               subTitle.setText (productCategoryArray.get (sendRow).subTitle);

            else
               subTitle.setText (R.string.slide_8_sub_title);
            }

         }

      // These extra fields are keyed on selectedRow, not sendRow. Row 1 gets a quotation and a
      // second subtitle, but only for the adult and child tutorials. Rows 2 and 5 get the
      // description line.
      if (productCategoryArray != null && selectedRow < productCategoryArray.size ())
         {
         if (selectedRow == 1)
            {
            if (whichTutorial.equals ("adult") || whichTutorial.equals ("child"))
               {
               if (italicTitle != null)
                  {
                  italicTitle.setText (productCategoryArray.get (selectedRow).quotation);
                  }
               if (subTitle2 != null)
                  {
                  subTitle2.setText (productCategoryArray.get (selectedRow).subTitle2);
                  }
               }

            }
         if (selectedRow == 2)
            {

            if (subSubTitle != null)
               subSubTitle.setText (productCategoryArray.get (selectedRow).description);
            }

         if (selectedRow == 5)
            {
            if (subSubTitle != null)
               subSubTitle.setText (productCategoryArray.get (selectedRow).description);
            }

         }

      setMainTitleScrollable ();
      }

   private void setUpViewsForCPRContinuedScreen ()
      {
      if (mainTitle != null)
         {
         mainTitle.setText (getString(R.string.slide_7_title));
         }

      // Child has its own image but reuses the adult subtitle string. Any other tutorial value
      // leaves the layout's image and subtitle unchanged.
      if (whichTutorial.equals ("adult"))
         {
         if (slideImage != null)
            {
            slideImage.setImageResource (R.drawable.adult_cpr_continued);
            }
         if (subTitle != null)
            {
            subTitle.setText (getString(R.string.adult_slide_7_sub_title));
            }
         }
      else if (whichTutorial.equals ("child"))
         {
         if (slideImage != null)
            {
            slideImage.setImageResource (R.drawable.child_cpr_continued);

            }
         if (subTitle != null)
            {
            subTitle.setText (getString(R.string.adult_slide_7_sub_title));
            }
         }

      else if (whichTutorial.equals ("infant"))
         {
         if (slideImage != null)
            {
            slideImage.setImageResource (R.drawable.infant_cpr_continued);
            }
         if (subTitle != null)
            {
            subTitle.setText (getString(R.string.infant_slide_7_sub_title));
            }

         }

      setMainTitleScrollable ();
      }

   private void setUpViewsForDefibrillation ()
      {

      if (mainTitle != null)
         {
         mainTitle.setText (getString(R.string.slide_8_title));
         }

      // Row 8 hides the bottom buttons and shows one defibrillation image, with the infant
      // tutorial getting its own picture. Every later row shows the step-3 image with the buttons
      // visible.
      if (selectedRow == 8)
         {
         bottomButtonsLL.setVisibility (View.GONE);

         if (slideImage != null)
            {
            if (whichTutorial != null)
               {
               if (whichTutorial.equals ("infant"))
                  {
                  slideImage.setImageResource (R.drawable.aed_step7);
                  }
               else
                  {
                  slideImage.setImageResource (R.drawable.defibrillation_step2);
                  }
               }
            else
               {
               slideImage.setImageResource (R.drawable.defibrillation_step2);
               }

            }

         subTitle.setText (R.string.slide_9_sub_title);
         }
      else
         {
         bottomButtonsLL.setVisibility (View.VISIBLE);

         if (slideImage != null)
            slideImage.setImageResource (R.drawable.defibrillation_step3);
         subTitle.setText (R.string.slide_10_sub_title);
         }

      }

   private void setMainTitleScrollable ()
      {
      if (mainTitle != null)
         {
         // A marquee only scrolls when the text is single-line and the view is selected. A repeat
         // limit of -1 makes it repeat forever.
         mainTitle.setEllipsize (TextUtils.TruncateAt.MARQUEE);
         mainTitle.setSingleLine (true);
         mainTitle.setMarqueeRepeatLimit (-1);
         mainTitle.setSelected (true);
         }
      }

   private int getLayoutIdBasedOnSlide (int n)
      {
      return setUpLayouts (n);

      }

   /**
    * Rows 2 and 6 use one layout for all tutorials, and so do rows 7, 8 and 9. Rows 0, 1, 3, 4 and
    * 5 have a layout per tutorial. Any tutorial other than adult or child gets the infant layouts.
    * Rows above 9 return 0, which is not a layout resource.
    */
   private int setUpLayouts (int n)
      {
      int val = 0;

      if (n == 2)
         {
         val = R.layout.slide_3;
         }
      else if (n == 6)
         {
         val = R.layout.continue_cpr_view;
         }
      else
         {

         if (whichTutorial.equals ("adult"))
            {
            if (n == 0)
               {
               val = R.layout.slide_adult_1;
               }
            else if (n == 1)
               {
               val = R.layout.slide_adult_2;

               }
            else if (n == 3)
               {
               val = R.layout.slide_adult_4;

               }
            else if (n == 4)
               {
               val = R.layout.slide_adult_5;
               }
            else if (n == 5)
               {
               val = R.layout.slide_adult_6;
               }
            else if (n == 7)
               {
               val = R.layout.slide_7;
               }
            else if (n >= 8 && n <= 9)
               {
               val = R.layout.slide_8;
               }

            }
         else if (whichTutorial.equals ("child"))
            {
            if (n == 0)
               {
               val = R.layout.slide_child_1;
               }
            else if (n == 1)
               {
               val = R.layout.slide_child_2;

               }
            else if (n == 3)
               {
               val = R.layout.slide_child_4;

               }
            else if (n == 4)
               {
               val = R.layout.slide_child_5;
               }
            else if (n == 5)
               {
               val = R.layout.slide_child_6;
               }
            else if (n == 7)
               {
               val = R.layout.slide_7;
               }
            else if (n >= 8 && n <= 9)
               {
               val = R.layout.slide_8;
               }

            }

         else
            {
            if (n == 0)
               {

               val = R.layout.slide_infant_1;

               }
            else if (n == 1)
               {
               val = R.layout.slide_infant_2;

               }
            else if (n == 3)
               {
               val = R.layout.slide_infant_4;
               }
            else if (n == 4)
               {
               val = R.layout.slide_infant_5;
               }
            else if (n == 5)
               {
               val = R.layout.slide_infant_6;
               }
            else if (n == 7)
               {
               val = R.layout.slide_7;
               }
            else if (n >= 8 && n <= 9)
               {
               val = R.layout.slide_8;
               }

            }

         }

      return val;
      }

   @Override
   public void onPause ()
      {

      try
         {
         // Only row 5 pauses the shared player on leaving: a carousel pauses the pages that it
         // detaches after a move, which may have started the player for page 6. Exceptions are
         // swallowed because MediaPlayer.isPlaying throws IllegalStateException in some player
         // states.
         if (selectedRow == 5 && mRootFragment != null && mRootFragment.music != null)
            {
            if (mRootFragment.music.isPlaying ())
               {
               mRootFragment.music.pause ();
               }
            }
         }
      catch (Exception e)
         {

         }

      MySingleton.getInstance ().setInCPRTimingAssistPage (false);

      super.onPause ();
      }

   private void setUpWidgets ()
      {
      setCustomFonts ();

      // playAudioAssist reads the switch state from these preferences without a null check, so
      // this must run before it.
      sharedPreferences = getActivity ().getApplicationContext ().getSharedPreferences ("SHARED_PREFERENCES", Context.MODE_PRIVATE);

      if (learnToUseAEDButton != null)
         {
         learnToUseAEDButton.setOnClickListener (new View.OnClickListener ()
         {
         @Override
         public void onClick (View v)
            {
            // Stores the pager's current page in the static field before the AED tutorial replaces
            // this screen.
            positionOfDefibrillation_3 = mRootFragment.mPager.getCurrentItem ();
            startMiniAED ();
            }
         });
         }
      }

   /**
    * Assumes the activity is a PriteMexActionBarActivity. The AED slides are prepared and isMiniAED
    * is set before the home fragment exists. The replace is added to the back stack, so Back
    * returns to this slide.
    */
   public void startMiniAED ()
      {
      AEDHomeFragment aedHomeFragment;
      FragmentTransaction fragmentTransaction = getActivity ().getSupportFragmentManager ().beginTransaction ();

      Bundle args = new Bundle ();
      args.putString ("tutorial", "aed");
      ((PriteMexActionBarActivity) getActivity ()).prepareAEDSlides ();
      AEDCarouselFragment.isMiniAED = true;

      aedHomeFragment = new AEDHomeFragment ();
      if (getActivity () instanceof PriteMexActionBarActivity)
         {
         ((PriteMexActionBarActivity) getActivity ()).aedHomeFragment = aedHomeFragment;
         }
      aedHomeFragment.setArguments (args);

      fragmentTransaction.replace (R.id.content_frame, aedHomeFragment, "");

      // watchedTheMovie later pops, inclusively, by the name of the bottom back-stack entry, so if
      // this is the bottom entry, that pop removes it and everything above it.
      fragmentTransaction.addToBackStack ("detailFragment");

      fragmentTransaction.commit ();
      }

   private void setCustomFonts ()
      {
      // All four faces are loaded from assets each time a view is created. createFromAsset throws
      // if a font file is missing.
      Typeface lightTypeface = Typeface.createFromAsset (getActivity ().getAssets (), "fonts/MyriadPro-Light.otf");
      Typeface regularTypeface = Typeface.createFromAsset (getActivity ().getAssets (), "fonts/MyriadPro-Regular.otf");
      Typeface semiboldTypeface = Typeface.createFromAsset (getActivity ().getAssets (), "fonts/MyriadPro-Semibold.otf");
      Typeface lightItalicTypeface = Typeface.createFromAsset (getActivity ().getAssets (), "fonts/MyriadPro-LightIt.otf");

      // Row 6, the continue-CPR screen, keeps the number font its layout sets.
      if (selectedRow != 6)
         {
         if (numberTitle != null)
            numberTitle.setTypeface (lightTypeface);
         }
      if (mainTitle != null)
         mainTitle.setTypeface (regularTypeface);
      if (subTitle != null)
         {
         // Phones always get a semibold subtitle. Tablets get semibold only for row 2 and for row
         // 1 outside the infant tutorial, and regular otherwise.
         if (! MySingleton.getInstance ().isTablet)
            subTitle.setTypeface (semiboldTypeface);
         else
            {
            if (selectedRow == 1)
               {
               if (whichTutorial.equals ("infant"))
                  {
                  subTitle.setTypeface (regularTypeface);
                  }
               else
                  {
                  subTitle.setTypeface (semiboldTypeface);
                  }
               }
            else if (selectedRow == 2)
               {
               subTitle.setTypeface (semiboldTypeface);
               }
            else
               {
               subTitle.setTypeface (regularTypeface);
               }
            }
         }
      // These rules match the fields filled in setUpViewsForListViewItems: row 1 has the second
      // subtitle and quotation, and rows 2 and 5 have the description.
      if (selectedRow == 1)
         {
         if (subTitle2 != null)
            subTitle2.setTypeface (semiboldTypeface);
         if (italicTitle != null)
            italicTitle.setTypeface (lightItalicTypeface);
         }
      else if (selectedRow == 5 || selectedRow == 2)
         {

         if (subSubTitle != null)
            subSubTitle.setTypeface (semiboldTypeface);
         }

      }

   /**
    * Each call creates a new looping player, releases the one it replaces and stores it on both
    * the root fragment and the singleton. MediaPlayer.create returns null on failure, and the later
    * null checks cover that case.
    */
   public void playAudioAssist ()
      {

      if (mRootFragment == null)
         {
         return;
         }

      // The old player is released only after create returns without throwing. If create throws,
      // music still holds the previous player.
      MediaPlayer previous = mRootFragment.music;
      try
         {
         mRootFragment.music = MediaPlayer.create (getActivity (), R.raw.bpm);
         if (previous != null)
            {
            previous.release ();
            }
         }
      catch (NullPointerException e)
         {

         }

      if (mRootFragment.music != null)
         {
         mRootFragment.music.setAudioStreamType (AudioManager.STREAM_MUSIC);
         mRootFragment.music.setLooping (true);
         MySingleton.getInstance ().setMusic (mRootFragment.music);
         }

      try
         {
         // When initViews found no switch, this tries the stored root view and then getView.
         // getView may return null, and the exception that follows is ignored.
         if (audioSwitch == null)
            {

            if (rootView != null)
               {
               audioSwitch = (CompoundButton) rootView.findViewById (R.id.cpr_switch);
               }
            else
               {
               audioSwitch = (CompoundButton) getView ().findViewById (R.id.cpr_switch);
               }
            }
         }
      catch (Exception e)
         {

         }

      if (audioSwitch == null)
         {
         return;
         }

      // The switch shows the saved state, which defaults to on when nothing is stored. The player
      // then follows it: it starts if the switch is on and the player is idle, and pauses if the
      // switch is off and the player is playing.
      audioSwitch.setChecked (sharedPreferences.getBoolean ("SWITCH_STATE", true));

      if (mRootFragment.music != null)
         {
         if (sharedPreferences.getBoolean ("SWITCH_STATE", true))
            {
            if (! mRootFragment.music.isPlaying ())
               {
               mRootFragment.music.start ();
               }
            }

         else
            {
            if (mRootFragment.music.isPlaying ())
               {
               mRootFragment.music.pause ();
               }

            }

         }
         
      // Attached again here, because the switch may have been found only in this method.
      audioSwitch.setOnCheckedChangeListener (mRootFragment);
      audioSwitch.setOnClickListener (mRootFragment);
      }

   @Override
   public void onResume ()
      {
      if (selectedRow == 5)
         {
         MySingleton.getInstance ().setInCPRTimingAssistPage (true);
         }

      super.onResume ();

      // When the singleton's watchedVideo flag is set, this pops the back stack down to its first
      // entry. It then clears the flag so the pop happens once, and sets showHideButton back to
      // true after watchedTheMovie has set it to false.
      if (MySingleton.getInstance ().watchedVideo)
         {
         watchedTheMovie ();

         MySingleton.getInstance ().watchedVideo = false;
         MySingleton.getInstance ().showHideButton = true;
         }

      }

   public void watchedTheMovie ()
      {

      MySingleton.getInstance ().showHideButton = false;
      FragmentManager fm = getFragmentManager ();

      FragmentTransaction ft = fm.beginTransaction ();

      // POP_BACK_STACK_INCLUSIVE with the bottom entry's name removes that entry and all entries
      // above it. An empty stack pops nothing, and the transaction begun above is committed with
      // no operations.
      if (fm.getBackStackEntryCount () > 0)
         {
         fm.popBackStack (fm.getBackStackEntryAt (0).getName (), FragmentManager.POP_BACK_STACK_INCLUSIVE);
         }

      ft.commit ();

      }

   @Override
   public void onDestroyView ()
      {
      try
         {
         // Unlike onPause, this calls pause without checking isPlaying; any exception it throws is
         // ignored.
         if (selectedRow == 5)
            {
            if (mRootFragment != null && mRootFragment.music != null)
               {
               mRootFragment.music.pause ();
               }
            }

         }
      catch (Exception e)
         {

         }

      super.onDestroyView ();
      }

   public static String toCamelCase (String title)
      {

      // split(" ") turns a run of spaces into empty words. Each empty word adds one space, and
      // each other word is proper-cased with a space after it. For example, "CPR  now" splits into
      // "CPR", "" and "now", giving "Cpr " + " " + "Now " = "Cpr  Now ". Trailing spaces are
      // dropped by split.
      String[] array = title.split (" ");
      StringBuilder result = new StringBuilder ();
      for (int i = 0; i < array.length; i++)
         {
         String word = array[i];
         if (word == null || word.trim ().length () <= 0)
            {
            result.append (word);
            result.append (" ");
            }
         else
            {
            result.append (toProperCase (word));
            }
         }
      return result.toString ();
      }

   static String toProperCase (String title)
      {
      // get leading whitespace
      String ws = "";
      // The title needs at least one non-blank character, or charAt(0) on the trimmed text throws.
      // Leading whitespace is kept up to the first occurrence of the first non-blank character,
      // and trailing whitespace is dropped. For example, "  hELLO" gives "  " + "H" + "ello" + " "
      // = "  Hello ".
      String trm = title.trim ();
      if (trm.length () != title.length ())
         {
         ws = title.substring (0, title.indexOf (trm.charAt (0)));
         }
      return ws +
            trm.substring (0, 1).toUpperCase (Locale.getDefault ()) +
            trm.substring (1).toLowerCase (Locale.getDefault ()) + " ";
      }

   @Override
   public void onStart ()
      {
      super.onStart ();
      }

   @Override
   public void onStop ()
      {
      super.onStop ();

      }

   }
