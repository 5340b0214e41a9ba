/*
 * Inflates a fixed video view. Once the activity exists, it checks the row that the singleton
 * holds, and if that row is 5 it asks the slide fragment tagged "cpr_slide5" to stop beeping.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;

public class CPRVideoTutorialFragment extends Fragment
   {

   @SuppressLint("NewApi")
   @Override
   public View onCreateView (LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState)
      {
      return inflater.inflate (R.layout.cpr_video_view_xhdpi, container, false);

      }

   @Override
   public void onActivityCreated (Bundle savedInstanceState)
      {
      super.onActivityCreated (savedInstanceState);

      stopBeeping ();

      }

   private void stopBeeping ()
      {
      int rowPos = MySingleton.getInstance ().selectedRow;
      if (rowPos == 5)
         {
         // The tag is built from the row number. If no fragment has that tag, nothing is done.
         CPRSlideViewFragment slideViewFragment = (CPRSlideViewFragment) getActivity ().getSupportFragmentManager ().findFragmentByTag ("cpr_slide" + rowPos);

         if (slideViewFragment != null)
            {
            slideViewFragment.stopBeeping ();
            }
         }
      }

   }
