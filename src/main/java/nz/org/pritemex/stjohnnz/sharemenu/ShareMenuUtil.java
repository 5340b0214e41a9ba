/*
 * Sends an app-recommendation text to Facebook, Twitter, email or SMS from a share dialog. Each
 * share first dismisses the dialog and then builds its message from the share_text string and the
 * same store link. Facebook shares go through the Facebook SDK: its native share dialog where
 * possible, and otherwise a session plus a web feed dialog. The other three hand an intent to
 * whatever app handles it.
 */
package nz.org.pritemex.stjohnnz.sharemenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import nz.org.pritemex.stjohnnz.R;

/**
 * The shares behind the share dialog's buttons. Each one sends the share text with the store link
 * and closes the dialog.
 */
public class ShareMenuUtil {

    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";

    private Activity activity;
    private AlertDialog shareDialog;
    private ShareMenuUtil shareMenuUtil;

    public ShareMenuUtil(Activity activity, AlertDialog shareDialog) {
        this.activity = activity;
        this.shareDialog = shareDialog;
    }

    public void initShareView(AlertDialog shareDialog, ShareMenuUtil shareMenuUtil) {
        this.shareDialog = shareDialog;
        this.shareMenuUtil = shareMenuUtil;
    }

    private String getShareText() {
        // The text and the link are joined by one space. The Twitter, email and SMS shares use
        // this string, while Facebook gets the text and the link as separate fields.
        return activity.getString(R.string.share_text) + " " + STORE_LINK;
    }

    private void dismissDialog() {
        // Does nothing when no dialog was given or the dialog has already closed.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Uses the Facebook app's share dialog where it can be shown; its result comes back through
     * uiHelper in the activity's onActivityResult. Otherwise a Facebook session is opened and the
     * feed dialog is published once it is open.
     */
    public void shareFacebook(UiLifecycleHelper uiHelper) {
        dismissDialog();
        if (FacebookDialog.canPresentShareDialog(activity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(activity)
                    .setLink(STORE_LINK)
                    .setDescription(activity.getString(R.string.share_text))
                    .build();
            uiHelper.trackPendingDialogCall(dialog.present());
            return;
        }
        Session session = Session.getActiveSession();
        // An already open session skips the login and shows the feed dialog at once.
        if (session != null && session.isOpened()) {
            publishFeedDialog();
            return;
        }
        // With allowLoginUI true the SDK may show its login screen. The callback can run on each
        // state change, and only an opened session publishes.
        Session.openActiveSession(activity, true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if (session.isOpened()) {
                    publishFeedDialog();
                }
            }
        });
    }

    /**
     * Shows Facebook's feed dialog for the active session and toasts its outcome.
     */
    public void publishFeedDialog() {
        Bundle params = new Bundle();
        params.putString("name", activity.getString(R.string.app_name));
        params.putString("description", activity.getString(R.string.share_text));
        params.putString("link", STORE_LINK);
        WebDialog feedDialog = new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params)
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        // Only a reply with no error, a values bundle and a post_id counts as
                        // posted; anything else toasts the failure message.
                        boolean posted = error == null && values != null && values.getString("post_id") != null;
                        Toast.makeText(activity, posted ? R.string.post_success : R.string.error_in_posting,
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .build();
        feedDialog.show();
    }

    public void shareTwitter() {
        dismissDialog();
        // Uri.encode percent-encodes the whole text, link included, so spaces and the link's own ?
        // and = stay inside the text parameter.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(getShareText()))));
    }

    public void shareViaEmail() {
        dismissDialog();
        // ACTION_SENDTO with a bare mailto: URI is answered by mail apps, and the chooser lets the
        // user pick one each time.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getShareText());
        activity.startActivity(Intent.createChooser(intent, ""));
    }

    public void sendMessage() {
        dismissDialog();
        // The smsto: scheme opens a messaging app with no recipient, and sms_body pre-fills the
        // message.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", getShareText());
        activity.startActivity(intent);
    }
}
