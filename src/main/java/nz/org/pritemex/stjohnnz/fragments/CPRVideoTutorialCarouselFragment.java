/*
 * Shows the carousel page that offers the CPR video for one tutorial kind. onCreateView clears the
 * activity's static playVideo flag, gives the card the same screen-width margins as the tutorial
 * pages, reads the tutorial from the arguments and wires up the views. The video button sets
 * playVideo and starts CPRVideoActivity with the tutorial as an extra. The done label steps back
 * twice.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.activities.CPRVideoActivity;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;

public class CPRVideoTutorialCarouselFragment extends Fragment
   {
   /**
    * Passed unchanged to CPRVideoActivity as its "tutorial" extra.
    */
   private String whichTutorial;

   private RelativeLayout card;

   private Display display;

   private Point p;

   /**
    * Only the tutorial is kept, in the arguments bundle; getDataFromBundle reads it back.
    */
   public static CPRVideoTutorialCarouselFragment newInstance (String text , Context context , String tutorial)
      {

      final CPRVideoTutorialCarouselFragment f = new CPRVideoTutorialCarouselFragment ();

      final Bundle args = new Bundle ();
      args.putString ("tutorial", tutorial);

      f.setArguments (args);

      return f;
      }

   @SuppressLint("NewApi")
   @Override
   public View onCreateView (LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState)
      {

      try
         {
         // Reset each time the view is created; the video button sets it to true just before it
         // starts the video activity.
         PriteMexActionBarActivity.playVideo = false;

         }
      catch (Exception e)
         {

         }

      display = getActivity ().getWindowManager ().getDefaultDisplay ();
      p = new Point ();

      display.getSize (p);

      View v = inflater.inflate (R.layout.cpr_video_view, container, false);

      card = (RelativeLayout) v.findViewById (R.id.cprCard);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
      layoutParams.leftMargin = layoutParams.rightMargin = (p.x
            * getResources ().getInteger (R.integer.carousel_left_right_margin_percent) / 100);
      layoutParams.bottomMargin = layoutParams.topMargin = (p.x
            * getResources ().getInteger (R.integer.carousel_top_bottom_margin_percent) / 100);

      card.setLayoutParams (layoutParams);
      // Read after inflation, since this layout does not depend on the tutorial. The field is only
      // needed once the video button is tapped.
      getDataFromBundle ();
      setUpViews (v);
      return v;
      }

   @SuppressWarnings ("ConstantConditions")
   private void getDataFromBundle ()
      {
      whichTutorial = getArguments ().getString ("tutorial");
      }

   private void setMainTitleScrollable (TextView mainTitle)
      {
      mainTitle.setEllipsize (TextUtils.TruncateAt.MARQUEE);
      mainTitle.setSingleLine (true);
      mainTitle.setMarqueeRepeatLimit (-1);
      mainTitle.setSelected (true);
      }

   private void setUpViews (View v)
      {
      setupTracker ();

      Typeface typeface = Typeface.createFromAsset (getActivity ().getAssets (), "fonts/MyriadPro-Regular.otf");

      // Unlike the tutorial pages, these three views have no null checks, so cpr_video_view must
      // contain them all.
      TextView mainTitle = (TextView) v.findViewById (R.id.main_title);
      mainTitle.setTypeface (typeface);
      setMainTitleScrollable (mainTitle);

      TextView doneTitle = (TextView) v.findViewById (R.id.done_title);
      doneTitle.setTypeface (typeface);
      doneTitle.setOnClickListener (new View.OnClickListener ()
      {
      @Override
      public void onClick (View v)
         {
         // Calls the activity's back handling twice, so one tap gives two back steps.
         getActivity ().onBackPressed ();
         getActivity ().onBackPressed ();
         }
      });

      ImageButton videoImageButton = (ImageButton) v.findViewById (R.id.videoImageButton);
      videoImageButton.setOnClickListener (new View.OnClickListener ()
      {

      @Override
      public void onClick (View v)
         {

         try
            {
            PriteMexActionBarActivity.playVideo = true;
            }
         catch (Exception e)
            {

            }

         Intent intent = new Intent (getActivity (), CPRVideoActivity.class);
         intent.putExtra ("tutorial", whichTutorial);
         startActivity (intent);
         }
      });

      }

   @Override
   public void onActivityCreated (Bundle savedInstanceState)
      {
      super.onActivityCreated (savedInstanceState);

      }

   private void setupTracker ()
      {
      new Thread (new Runnable ()
      {

      @Override
      public void run ()
         {
         }
      }).start ();

      }
   }
