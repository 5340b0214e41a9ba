/*
 * Streams one of four tutorial videos, chosen by the "tutorial" intent extra, in a VideoView with
 * playback controls. onCreate shows an indeterminate progress dialog and then calls PlayVideo,
 * which maps the key to a URL and registers the listeners. The prepared listener dismisses the
 * dialog and starts playback. The error listener and any setup exception dismiss it, show or log a
 * message and close the screen. onResume reports the screen name to Firebase Analytics.
 */
package nz.org.pritemex.stjohnnz.activities;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;

public class CPRVideoActivity extends AppCompatActivity {

    private VideoView videoView;
    MediaController mediaController;
    /**
     * The same dialog is dismissed from the prepared listener, the error listener, the setup
     * catch block and onDestroy.
     */
    private ProgressDialog progressDialog;
    private String tutorialType = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sensor orientation is requested on phones and tablets alike, so the video can turn to
        // landscape on any device.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Obtained here, before onResume, which uses it on every resume.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffcb05")));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tutorialType = extras.getString("tutorial");
        }
        videoView = (VideoView) findViewById(R.id.videoView);
        // Cleared while the video screen is open; SplashActivity.playSplashView sets it back to
        // true.
        MySingleton.getInstance().showHideButton = false;

        try {
            // Shown before PlayVideo starts loading so it covers the buffering time; because it is
            // cancelable, Back hides the dialog but leaves the activity open.
            progressDialog = new ProgressDialog(CPRVideoActivity.this);
            progressDialog.setMessage("Buffering video...");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayVideo();


    }

    @Override
    protected void onResume() {
        super.onResume();
        mFirebaseAnalytics.setCurrentScreen(this, "Video Tutorial Page", null);
    }

    private void PlayVideo() {
        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            MediaController mediaController = new MediaController(CPRVideoActivity.this);
            // Anchoring places the playback controls over the video view.
            mediaController.setAnchorView(videoView);
            Uri video = null;

            // Keys are matched exactly and case-sensitively: "adult" selects the adult video,
            // while "Adult" or an empty string matches none.
            if (tutorialType.equals("aed")) {
                video = Uri.parse("https://videos.example/tutorials/aed-tutorial.mp4");
            } else if (tutorialType.equals("adult")) {
                video = Uri.parse("https://videos.example/tutorials/adult-tutorial.mp4");
            } else if (tutorialType.equals("child")) {
                video = Uri.parse("https://videos.example/tutorials/child-tutorial.mp4");
            } else if (tutorialType.equals("infant")) {
                video = Uri.parse("https://videos.example/tutorials/infant-tutorial.mp4");
            }

            // With no matching key the method returns before any URI or listener is set, so
            // nothing plays and only a cancel or onDestroy removes the dialog.
            if (video == null) {
                return;
            }

            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);


            videoView.requestFocus();
            videoView.setZOrderOnTop(true);
            // Playback is started only from this callback, once the player has prepared the
            // stream.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    /** Stop showing progress dialog once the video is prepared */
                    try {
                        if (progressDialog != null || progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            videoView.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Toast.makeText(CPRVideoActivity.this, "Sorry, unable to play this video", Toast.LENGTH_LONG).show();


                    /** Stop showing progress dialog */
                    try {
                        if (progressDialog != null || progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    return true;
                }
            });
        } catch (Exception e) {
            /** Stop showing progress dialog */
            try {
                // Any exception while building the controller or setting the URI lands in this
                // catch: the dialog is dismissed, the error is printed and the screen is closed.
                if (progressDialog != null || progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            System.out.println("Video Play Error :" + e.toString());
            CPRVideoActivity.this.finish();
        }
    }

    public void onStart() {
        super.onStart();

    }

    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed so the dialog's window does not outlive the
        // activity it was attached to.
        progressDialog.dismiss();
        super.onDestroy();
    }


}
