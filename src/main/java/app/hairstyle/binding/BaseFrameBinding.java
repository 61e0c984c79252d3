/*
 * Abstract data-binding base for layouts that expose one FrameLayout, which the subclass resolves
 * from the inflated view and passes in.
 */
package app.hairstyle.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class BaseFrameBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;
    protected BaseFrameBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
    }
}
