/*
 * Shows the AED video slide: a titled screen whose image button opens CPRVideoActivity, passing on
 * the "tutorial" extra this screen was started with. onCreate first sets the orientation from the
 * tablet flag that SplashActivity stores in MySingleton. It then inflates a layout that
 * getLayoutIdBasedOnSlide picks from screen size and density. Choosing any action bar item marks a
 * video as watched in MySingleton and closes the screen.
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

public class AEDVideoTutotrialSlideActivity extends AppCompatActivity {

    /**
     * Display densities are compared with == in getLayoutIdBasedOnSlide: 1.0 selects the mdpi
     * layout and 1.5 the hdpi one, while any other value, such as 2.0 or 1.33, keeps the xhdpi
     * default.
     */
    private final float MEDIUM_LEVEL = 1.0f;
    private final float HIGH_LEVEL = 1.5f;
    private String tutorialType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so the orientation request is in place while the activity is
        // created; phones stay portrait and tablets follow the sensor.
        if (MySingleton.getInstance().isTablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        // Every layout variant returned here must contain main_title and videoImageButton, since
        // both are looked up by id below.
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
                // CPRVideoActivity matches this value against its four tutorial keys to pick the
                // video URL.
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
        // Only normal-size screens get density-specific layouts; small, large and xlarge screens
        // all keep the xhdpi layout whatever their density.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        int final_res = R.layout.aed_video_view_xhdpi;
        /** density specific layouts for normal size screens */
        if (size == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            /** xhdpi, hdpi, mdpi */
                if (dpi == MEDIUM_LEVEL) {
                    System.out.println(":::::::::::::::::medium::::::::::::::");
                    final_res =  R.layout.aed_video_view_mdpi;
                }else if (dpi == HIGH_LEVEL) {
                    System.out.println("::::::::::::::::high::::::::::::::::::");
                    final_res = R.layout.aed_video_view_hdpi;
                }else {
                    System.out.println("::::::::::::::::xhdpi::::::::::::::::::");
                }
        }
        return final_res;

    }
}
