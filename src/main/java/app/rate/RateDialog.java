/*
 * Shows a centred two-button dialog and forwards which button was pressed to a RateDialogListener.
 * showWithListener stores the listener and calls show. The first show triggers onCreate, which
 * inflates the layout, routes both buttons to onClick and sizes the window. onClick compares the
 * clicked view's id with the two button ids and calls the matching listener method.
 */
package app.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.miribex.face.rate.R;

import display.DisplayUtils;

public class RateDialog extends AlertDialog implements View.OnClickListener {

    private Context context;

    private Button negativeButton;
    private Button positiveButton;

    public interface RateDialogListener {
        public void onNegative();

        public void onPositive();
    }

    private RateDialogListener rateListener;

    public RateDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    private void initViews() {
        View contentView = View.inflate(context, R.layout.lib2_face_rate_dialog_rate, null);

        negativeButton = contentView.findViewById(R.id.btn_negative);
        positiveButton = contentView.findViewById(R.id.btn_positive);

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        try {
            Window window = getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            // Window width is the screen width minus dp2px(context, 100f). If reading or setting
            // the window attributes throws, the trace is printed and the dialog keeps its default
            // size.
            localLayoutParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 100f));
            window.setAttributes(localLayoutParams);
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {


            }
        }, 500);

    }


    public void showWithListener(RateDialogListener rateDialogListener) {
        this.rateListener = rateDialogListener;
        show();
    }

    /**
     * Neither branch dismisses the dialog, so closing it after a choice is left to the listener;
     * with no listener set, a click does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_negative) {
            if (rateListener != null) {
                rateListener.onNegative();
            }
        } else if (id == R.id.btn_positive) {
            if (rateListener != null) {
                rateListener.onPositive();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
