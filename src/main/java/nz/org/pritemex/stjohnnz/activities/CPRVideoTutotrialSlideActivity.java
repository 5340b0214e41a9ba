/*
 * Shows the CPR video slide: a titled screen with an image button that opens CPRVideoActivity,
 * passing on the "tutorial" extra it received. Unlike the AED slide, it follows the sensor on
 * every device. The layout comes from getLayoutIdBasedOnSlide, and any action bar item sets
 * MySingleton's watchedVideo flag and closes the screen.
 */
package nz.org.pritemex.stjohnnz.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;

public class CPRVideoTutotrialSlideActivity extends AppCompatActivity {

    /**
     * Exact density matches: 1.0 gives cpr_video_view_mdpi, 1.5 gives cpr_video_view_hdpi, and
     * anything else, for example 3.0, stays on the xhdpi layout.
     */
    private final float MEDIUM_LEVEL = 1.0f;
    private final float HIGH_LEVEL = 1.5f;
    /**
     * Starts empty and is replaced by the "tutorial" extra when the intent has extras; the click
     * handler passes it on unchanged.
     */
    private String tutorialType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        super.onCreate(savedInstanceState);
        // The chosen layout has to provide main_title and videoImageButton, because both are
        // fetched by id right after.
        setContentView(getLayoutIdBasedOnSlide());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tutorialType = extras.getString("tutorial");
        }

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);

        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffcb05")));

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
        TextView mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setTypeface(typeFace);

        ImageButton imageButton = (ImageButton) findViewById(R.id.videoImageButton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same tutorialType value the slide received decides which video
                // CPRVideoActivity loads.
                Intent intent = new Intent(getApplicationContext(), CPRVideoActivity.class);
                intent.putExtra("tutorial", tutorialType);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        MySingleton.getInstance().watchedVideo = true;
        finish();
        return true;
    }

    private int getLayoutIdBasedOnSlide() {

        float dpi = getResources().getDisplayMetrics().density;
        // Masking screenLayout leaves only the size class; only SCREENLAYOUT_SIZE_NORMAL leads to
        // the density checks.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        int final_res = R.layout.cpr_video_view_xhdpi;
        /** density specific layouts for normal size screens */
        if (size == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            /** xhdpi, hdpi, mdpi */
                if (dpi == MEDIUM_LEVEL) {
                    System.out.println(":::::::::::::::::medium::::::::::::::");
                    final_res =  R.layout.cpr_video_view_mdpi;
                }else if (dpi == HIGH_LEVEL) {
                    System.out.println("::::::::::::::::high::::::::::::::::::");
                    final_res = R.layout.cpr_video_view_hdpi;
                }else {
                    System.out.println("::::::::::::::::xhdpi::::::::::::::::::");
                }
        }
        return final_res;

    }

}
