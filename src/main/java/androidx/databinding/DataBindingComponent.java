package androidx.databinding;

/**
 * The app's binding component, as data binding writes it for an app that declares no binding adapters: empty.
 */
public interface DataBindingComponent {
}
