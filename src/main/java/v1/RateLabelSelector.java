/*
 * Uses the star count both as the drawable level and as the index into two string arrays, so each
 * array needs an entry for every count that is used.
 */
package v1;

import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.face.rate.R;

/**
 * Shows the face and the words that go with a number of stars (0 to 5).
 */
public class RateLabelSelector {

    public void update(int stars, ImageView icon, TextView title, TextView detail) {
        icon.setImageLevel(stars);
        // A count outside the array's range throws ArrayIndexOutOfBoundsException; nothing clamps
        // it here.
        title.setText(title.getResources().getStringArray(R.array.lib2_face_rate_titles)[stars]);
        detail.setText(detail.getResources().getStringArray(R.array.lib2_face_rate_details)[stars]);
    }
}
