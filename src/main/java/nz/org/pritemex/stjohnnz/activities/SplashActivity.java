/*
 * Splash screen that prepares shared app state and then hands over to PriteMexActionBarActivity.
 * onCreate records the tablet and debug flags, copies any deep-link parameters from the launching
 * URI into MySingleton, makes sure the first-launch preference exists, and calls playSplashView.
 * playSplashView shows the version text and schedules a one-shot Timer task that opens the main
 * screen after splashDelay and finishes the splash. onStop cancels that Timer and onRestart calls
 * playSplashView again, so the delay restarts from zero when the user returns.
 */
package nz.org.pritemex.stjohnnz.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.facebook.AppEventsLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import nz.org.pritemex.stjohnnz.Constants;
import nz.org.pritemex.stjohnnz.MySingleton;
import nz.org.pritemex.stjohnnz.R;
import nz.org.pritemex.stjohnnz.utils.AppUtil;
import nz.org.pritemex.stjohnnz.utils.CompatibilityUtil;

public class SplashActivity extends Activity {
    /**
     * In milliseconds: 3000 gives a three-second splash, restarted in full on each return.
     */
    private long splashDelay = 3000; //3 seconds delay
    /**
     * Replaced by every playSplashView call; onStop cancels whichever Timer was created last, and
     * onCreate always creates one before onStop can run.
     */
    private Timer timer;

    public SplashActivity() {
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");

    }

    /**
     * Leaving the splash, by Back or for another app, cancels the hand-over to the main screen,
     * and onRestart schedules it again. Once it has run, this also ends the Timer's thread.
     */
    @Override
    public void onStop() {
        super.onStop();
        timer.cancel();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        playSplashView();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Computed here and read by later screens, such as the video slides, to choose their
        // orientation.
        MySingleton.getInstance().isTablet = CompatibilityUtil.isTablet(getApplicationContext());
        if (MySingleton.getInstance().isTablet)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        super.onCreate(savedInstanceState);

        // Must come before setContentView, which playSplashView calls below; requesting a window
        // feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Constants.IS_DEBUG = AppUtil.isDebuggable(getApplicationContext());

        checkScannedCustomURI(getIntent().getData());
        checkFirstTimeLaunch();
        playSplashView();
    }

    /**
     * Create face book key
     */
    private void createFbKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "nz.org.pritemex.stjohnnz",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is the JCA alias for SHA-1; each signing certificate gets its own digest,
                // logged as Base64 under the KeyHash: tag.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Check and save deep link and target url values if available in URI
     *
     * @param data
     */
    private void checkScannedCustomURI(Uri data) {
        MySingleton singleton = MySingleton.getInstance();
        if (data != null) {
            singleton.deepLink = data.toString();
            // getQueryParameter returns the decoded value, or null when the parameter is absent;
            // for ?target_url=a&tutorial_type=adult the fields get "a" and "adult".
            singleton.target_url = data.getQueryParameter("target_url");
            singleton.tutorial_type = data.getQueryParameter("tutorial_type");

        } else {
            // Cleared on a launch without a URI, such as a normal launcher start, so deep-link
            // values from an earlier launch in the same process are not reused.
            singleton.deepLink = null;
            singleton.target_url = null;
            singleton.tutorial_type = null;

        }

    }


    public void checkFirstTimeLaunch() {
        String Preference_Name = "SHARED_PREFERENCES";
        final String Preference_Instance_Key_Name = "SWITCH_STATE";
        SharedPreferences pref = getSharedPreferences(Preference_Name, MODE_PRIVATE);
        // Reads SWITCH_STATE with a default of true; when the stored or default value is true it
        // writes true with a synchronous commit, so the key is present after the first launch.
        boolean isFirstTime = pref.getBoolean(Preference_Instance_Key_Name, true);

        if (isFirstTime) {
            pref.edit().putBoolean(Preference_Instance_Key_Name, true).commit();
        }
    }

    public void playSplashView() {
        MySingleton.getInstance().showHideButton = true;
        MySingleton.getInstance().currentAPIVersion = android.os.Build.VERSION.SDK_INT;

        setContentView(R.layout.splash_activity);
        try {
            // For versionName "3.0" and versionCode 12 the label reads the version string, a
            // space, "3.0.", the build string and " (12)"; a missing name or package leaves it
            // empty.
            String verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            int verCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            if (verName != null) {
                ((TextView) findViewById(R.id.splashVersion)).setText(getString(R.string.version) + " " + verName + "." + getString(R.string.build_no) + " (" + verCode + ")");
            } else {
                ((TextView) findViewById(R.id.splashVersion)).setText("");
            }
        } catch (PackageManager.NameNotFoundException e) {
            ((TextView) findViewById(R.id.splashVersion)).setText("");
        }

        //Open the main screen after the splash delay
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread after the delay; finish removes the splash so
                // Back from the main screen does not return here.
                Intent mainIntent = new Intent(SplashActivity.this, PriteMexActionBarActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(mainIntent);
                finish();
            }

        };
        timer = new Timer();
        timer.schedule(task, splashDelay);
    }

}
