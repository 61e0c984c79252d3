package app.hairstyle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding exposing two text views inside a ConstraintLayout root.
 */
public abstract class TextPairBinding extends ViewDataBinding {
    public final TextView firstText;
    public final TextView secondText;
    public final ConstraintLayout rootLayout;
    /**
     * The first two TextView parameters map to firstText and secondText in that order.
     */
    protected TextPairBinding(Object obj, View view, int i, TextView textView, TextView textView2, ConstraintLayout constraintLayout) {
        super(obj, view, i);
        this.firstText = textView;
        this.secondText = textView2;
        this.rootLayout = constraintLayout;
    }
}
