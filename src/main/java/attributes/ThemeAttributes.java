/*
 * Looks attributes up on the context's theme in three layers: a nullable lookup, a required one
 * that throws with a readable message, and a view variant that names the view's class.
 */
package attributes;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Resolves attributes of the current theme.
 */
public final class ThemeAttributes {

    /** The attribute's value, or null when the theme does not set it. */
    public static TypedValue resolveAttribute(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so an attribute that points at another resource yields
        // that resource's final value.
        return context.getTheme().resolveAttribute(attr, typedValue, true) ? typedValue : null;
    }

    /** The attribute's value; throws naming the attribute when the theme does not set it. */
    public static TypedValue resolveRequiredAttribute(Context context, int attr, String name) {
        TypedValue typedValue = resolveAttribute(context, attr);
        if (typedValue == null) {
            throw new IllegalArgumentException(name + " requires a value for the "
                    + context.getResources().getResourceName(attr) + " attribute in the theme.");
        }
        return typedValue;
    }

    public static TypedValue resolveViewAttribute(View view, int attr) {
        // The view's class name goes into the error, naming the widget that needed the attribute.
        return resolveRequiredAttribute(view.getContext(), attr, view.getClass().getCanonicalName());
    }
}
