package app.hairstyle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding exposing three text views inside a ConstraintLayout root.
 */
public abstract class TextTripleBinding extends ViewDataBinding {
    public final TextView firstText;
    public final ConstraintLayout rootLayout;
    public final TextView secondText;
    public final TextView thirdText;
    /**
     * Parameter order is first text, root, second text, third text, not the field order.
     */
    protected TextTripleBinding(Object obj, View view, int i, TextView textView, ConstraintLayout constraintLayout, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.firstText = textView;
        this.rootLayout = constraintLayout;
        this.secondText = textView2;
        this.thirdText = textView3;
    }
}
