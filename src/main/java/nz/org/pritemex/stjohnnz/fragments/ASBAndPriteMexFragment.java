/*
 * Shows an info view whose button opens a website in an external browser. On tablets it appears as
 * a full-width dialog with no title, placed at the top left and pushed down by the action bar
 * height. Once the activity exists, it stops any beep sound and wires the button. On tablets the
 * dialog is dismissed after the browser is launched.
 */
package nz.org.pritemex.stjohnnz.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.utils.BeepSoundUtil;

public class ASBAndPriteMexFragment extends DialogFragment {
    private Button asbWebsiteButton;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (MySingleton.getInstance().isTablet) {
            // requestFeature must be called before content is added, so it runs ahead of
            // inflation.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            // From API 11 the offset is the support action bar's height; older versions use a
            // fixed 55 px.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                params.y = ((PriteMexActionBarActivity) getActivity()).getSupportActionBar().getHeight();
            } else {
                params.y = 55;
            }
            getDialog().getWindow().setAttributes(params);
        }
        View view = inflater.inflate(R.layout.asb_and_pritemex_view, container, false);
        asbWebsiteButton = (Button) view.findViewById(R.id.asb_website_button);
        return view;
    }

    public ASBAndPriteMexFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stops beeping started elsewhere once this view is shown.
        BeepSoundUtil.stopBeepingSound(getActivity());
        asbWebsiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitWebsite(v);
                // On phones the fragment stays in place after the browser opens.
                if (MySingleton.getInstance().isTablet)
                    dismiss();
            }
        });
    }

    public void visitWebsite(View v) {
        // startActivity throws ActivityNotFoundException if no app handles ACTION_VIEW for this
        // URI.
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
                .parse("https://www.asb.co.nz")));
    }
}
