package nz.org.pritemex.stjohnnz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nz.org.pritemex.stjohnnz.activities.PriteMexActionBarActivity;
import nz.org.pritemex.stjohnnz.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run under Robolectric: it tells the media player about the app's clips,
 * starts SplashActivity as the launcher would, waits for the splash to hand over and starts the
 * main screen with the intent it asked for.
 */
public class AppHost {

    public static ActivityController<SplashActivity> splash;
    public static ActivityController<PriteMexActionBarActivity> main;
    /** Every player the app made since its start. */
    public static final List<MediaPlayer> players = new ArrayList<>();

    public static PriteMexActionBarActivity launch(boolean tablet) {
        return launch(tablet, null);
    }

    public static PriteMexActionBarActivity launch(boolean tablet, Uri deepLink) {
        newProcess();
        if (tablet) {
            RuntimeEnvironment.setQualifiers("+large");
        }
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent launcher = new Intent(deepLink == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW, deepLink);
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent next = waitForStartedActivity(splash.get());
        AppHost.main = Robolectric.buildActivity(PriteMexActionBarActivity.class, next).setup();
        idle(Duration.ofMillis(1000));
        return AppHost.main.get();
    }

    public static int playing() {
        int playing = 0;
        for (MediaPlayer player : players) {
            playing += player.isPlaying() ? 1 : 0;
        }
        return playing;
    }

    public static int released() {
        int released = 0;
        for (MediaPlayer player : players) {
            released += shadowOf(player).getState() == ShadowMediaPlayer.State.END ? 1 : 0;
        }
        return released;
    }

    /** A finger put down and lifted at the middle of the view, as the screen reports it. */
    public static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(Duration.ofMillis(50));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ofMillis(500));
    }

    /** Tests share one process, where a start of the app begins with a new one: its state is dropped. */
    private static void newProcess() {
        try {
            Field instance = MySingleton.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The splash hands over from its Timer's thread after 3 s. */
    public static Intent waitForStartedActivity(Activity activity) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the splash opened no screen");
    }

    /** Lets time pass with the screen drawn each frame, so animations such as the drawer's run. */
    public static void frames(Activity activity, Duration duration) {
        Canvas canvas = new Canvas();
        for (long ms = 0; ms < duration.toMillis(); ms += 16) {
            idle(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
