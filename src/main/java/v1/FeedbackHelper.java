/*
 * Keeps a subject and a body set beforehand and sends them as extras on a mailto SENDTO intent
 * when startFeedback runs. setTitle and setMessage must be called first for their text to be
 * included.
 */
package v1;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens the user's mail app on a feedback message with the given subject and text.
 */
public class FeedbackHelper {
    private final Activity activity;
    private String title;
    private String message;

    public FeedbackHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void startFeedback() {
        // ACTION_SENDTO with a bare mailto URI narrows the choice to apps that handle email, not
        // every share target.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No mail app installed on device", Toast.LENGTH_SHORT).show();
        }
    }
}
