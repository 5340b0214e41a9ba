/*
 * Lists the four video tutorials as image buttons, each starting CPRVideoActivity with a fixed
 * "tutorial" key: "aed", "adult", "child" or "infant". These are exactly the keys CPRVideoActivity
 * maps to video URLs. Orientation follows the tablet flag in MySingleton, the title uses the bold
 * font, and any action bar item simply closes the screen.
 */
package nz.org.pritemex.stjohnnz.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public class VideoTutorialActivity extends AppCompatActivity {

    private final float MEDIUM_LEVEL = 1.0f;
    private final float HIGH_LEVEL = 1.5f;
    private String tutorialType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As on the AED slide, phones are held in portrait and tablets follow the sensor,
        // requested before super.onCreate.
        if (MySingleton.getInstance().isTablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        // A single layout is used whatever the density; it must hold main_title and all four
        // tutorial buttons.
        setContentView(getLayoutIdBasedOnSlide());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tutorialType = extras.getString("tutorial");
        }
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffcb05")));

        // Bold face here, whereas the video slides use the regular face.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Bold.otf");
        TextView mainTitle = (TextView) findViewById(R.id.main_title);
        mainTitle.setTypeface(typeFace);

        //AED Tutorial button
       ImageButton aedImageButton = (ImageButton) findViewById(R.id.aedCPRVideoImageButton);
        // Each key below must match CPRVideoActivity's case-sensitive comparison exactly; a
        // mismatched key leaves that screen with no video and its buffering dialog still showing.
        aedImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CPRVideoActivity.class);
                intent.putExtra("tutorial", "aed");
                startActivity(intent);
            }
        });

        //Adult Tutorial button
        ImageButton adultImageButton = (ImageButton) findViewById(R.id.adultCPRVideoImageButton);
        adultImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CPRVideoActivity.class);
                intent.putExtra("tutorial", "adult");
                startActivity(intent);
            }
        });
        
        //Child Tutorial button
       ImageButton childImageButton = (ImageButton) findViewById(R.id.childCPRVideoImageButton);
        // Each click starts a new CPRVideoActivity on top of this one, so Back from the video
        // returns to this list.
        childImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CPRVideoActivity.class);
                intent.putExtra("tutorial", "child");
                startActivity(intent);
            }
        });

        //Infant Tutorial button
        ImageButton infantImageButton = (ImageButton) findViewById(R.id.infantCPRVideoImageButton);
        infantImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CPRVideoActivity.class);
                intent.putExtra("tutorial", "infant");
                startActivity(intent);
            }
        });
    }

    /**
     * Inflates the same done menu as the video slides; its item leads to onOptionsItemSelected
     * below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    /**
     * Any menu item closes this screen. Unlike the video slides it marks no video as watched, since
     * that mark sends the next tutorial step shown back to its start, even one opened much later.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        finish();
        return true;
    }

    /**
     * Returns video_tutorial unconditionally, with no screen-size or density check as in the slide
     * screens.
     */
    private int getLayoutIdBasedOnSlide() {

        return R.layout.video_tutorial;

    }
}
