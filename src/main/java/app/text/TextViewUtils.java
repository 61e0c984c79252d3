/*
 * Sets a TextView's text only when the new value differs from the shown one, so equal text never
 * reaches setText.
 */
package app.text;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewUtils {

    private static boolean textDiffers(CharSequence first, CharSequence second) {
        if ((first == null) != (second == null)) {
            return true;
        }
        if (first == null) {
            return false;
        }
        int length = first.length();
        if (length != second.length()) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (first.charAt(i) != second.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    public static void setTextIfChanged(TextView textView, CharSequence charSequence) {
        CharSequence text = textView.getText();
        // Null counts as equal to empty text. A Spanned value is compared with equals; any other
        // value is compared char by char, ignoring spans, so plain "ab" over a styled "ab" is left
        // as is.
        if (charSequence == text || (charSequence == null && text.length() == 0)) {
            return;
        }
        if (charSequence instanceof Spanned) {
            if (charSequence.equals(text)) {
                return;
            }
        } else if (!textDiffers(charSequence, text)) {
            return;
        }
        textView.setText(charSequence);
    }
}
