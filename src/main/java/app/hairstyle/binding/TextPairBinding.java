/*
 * Abstract binding holding two TextViews and a root ConstraintLayout, each also exposed under a
 * second field name.
 */
package app.hairstyle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {
    public final TextView firstText;
    public final TextView secondText;
    public final ConstraintLayout rootLayout;
    /** The same views under the names of the crop-and-create screen's subscribe-or-watch dialog (text_pair). */
    public final ConstraintLayout dialogRoot;
    public final TextView subscribeButton;
    public final TextView watchAdButton;
    protected TextPairBinding(Object bindingComponent, View root, int localFieldCount, TextView firstText, TextView secondText, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.rootLayout = rootLayout;
        // The alias fields point to the same objects, so a change made through subscribeButton is
        // a change to firstText, and likewise for the other pairs.
        this.dialogRoot = rootLayout;
        this.subscribeButton = firstText;
        this.watchAdButton = secondText;
    }
}
