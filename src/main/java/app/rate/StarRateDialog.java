/*
 * Runs a star-rating prompt. showRateDialog stores the callback, builds a FeedbackHelper with the
 * given title and message, shows the dialog, then bumps a persisted show counter that tags every
 * analytics event. On the first show, onCreate inflates the star layout and wires the listeners.
 * Picking stars updates the rating, the button and the emoji labels. Pressing the button reports
 * the rating, then opens the store page for five stars or starts feedback for one to four.
 * Cancelling only logs the rating reached.
 */
package app.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.face.rate.R;
import com.miribex.face.rate.view.StarAnimView;

import app.analytics.EventLogger;
import v1.FeedbackHelper;
import prefs.PrefsHelper;
import v1.RateLabelSelector;
import display.DisplayUtils;

public class StarRateDialog extends AlertDialog {

    private FeedbackHelper rateController;
    private Context context;

    private ImageView icon;
    private TextView title;
    private TextView detail;
    private Button rateButton;

    private int rating;

    private OnRatedListener rateCallback;
    /**
     * Show count read from preferences in showRateDialog and appended to every event name and
     * label, so each showing is logged separately.
     */
    private int times;

    public interface OnRatedListener {
        public void onRated(int rating);
    }

    public StarRateDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    class StarSelectListener implements StarAnimView.OnStarSelectedListener {

        @Override
        public void onStarSelected(int index) {
            rating = index;
            // At zero stars the button is dimmed to 30% opacity, matching the click handler, which
            // ignores presses at that rating.
            if (rating == 0) {
                rateButton.setText(R.string.lib2_face_rate_rate_star_btn_txt);
                rateButton.setAlpha(0.3f);
            } else if (rating == 5) {
                rateButton.setText(R.string.lib2_face_rate_rate_star5_btn_txt);
                rateButton.setAlpha(1f);

            } else {
                rateButton.setText(R.string.lib2_face_rate_rate_star_btn_txt);
                rateButton.setAlpha(1f);
            }


            RateLabelSelector rateLabelSelector = new RateLabelSelector();

            rateLabelSelector.update(index, icon, title, detail);
        }
    }

    class RateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (rating == 0) {
                return;
            }

            if (rateCallback != null) {
                rateCallback.onRated(rating);
            }
            if (rating == 5) {
                openStore(context);
            } else {
                // rateController is only created in showRateDialog, so this dialog must be opened
                // through that method rather than a plain show().
                rateController.startFeedback();
            }

            // dismiss does not fire the OnCancelListener, so a rated close logs only the rate
            // event below and no cancel event.
            dismiss();
            EventLogger.logEvent("Rate_2.0", "rate_pop_" + times, rating + "_rate_" + times);
        }
    }

    private void openStore(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Toast.makeText(context, "No Play Store installed on device", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        View contentView = View.inflate(context, R.layout.lib2_face_rate_dialog_star_lottie, null);


        icon = contentView.findViewById(R.id.icon_emoji);
        title = contentView.findViewById(R.id.txt_title_info);
        detail = contentView.findViewById(R.id.txt_detail_info);
        StarAnimView starsView = contentView.findViewById(R.id.star_Anim);
        rateButton = contentView.findViewById(R.id.btn_rate);

        starsView.setOnStarSelectedListener(new StarSelectListener());
        rateButton.setOnClickListener(new RateClickListener());

        setContentView(contentView);

        setCanceledOnTouchOutside(true);
        try {
            Window window = getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 50f));
            window.setAttributes(localLayoutParams);
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventLogger.logEvent("Rate_2.0", "rate_pop_" + times, rating + "_cancel_" + times);
            }
        });
    }


    public void showRateDialog(String titleString, String detailString, OnRatedListener onRatedListener) {
        rateCallback = onRatedListener;
        // The context must be an Activity, or this cast throws ClassCastException.
        rateController = new FeedbackHelper((Activity) context);
        rateController.setTitle(titleString);
        rateController.setMessage(detailString);
        show();

        // The counter is updated after show(), but the listeners read times only later, on click
        // or cancel. If the stored count is 2, times becomes 3 and the events read rate_pop_3 with
        // ask_show_3; a later 4-star press logs 4_rate_3.
        times = PrefsHelper.getInt(context, "face_rate", "rate_star_times") + 1;
        PrefsHelper.putInt(context, "face_rate", "rate_star_times", times);
        EventLogger.logEvent("Rate_2.0", "rate_pop_" + times, "ask_show_" + times);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
