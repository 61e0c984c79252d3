/*
 * Abstract binding holding three TextViews and a root ConstraintLayout, assigned from views the
 * subclass resolves.
 */
package app.hairstyle.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TextTripleBinding extends ViewDataBinding {
    public final TextView firstText;
    public final ConstraintLayout rootLayout;
    public final TextView secondText;
    public final TextView thirdText;
    /**
     * The root sits between the first and second texts in the parameter list, so callers must keep
     * that order.
     */
    protected TextTripleBinding(Object bindingComponent, View root, int localFieldCount, TextView firstText, ConstraintLayout rootLayout, TextView secondText, TextView thirdText) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.rootLayout = rootLayout;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
}
