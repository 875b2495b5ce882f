package androidx.databinding;

/** Generated per app by the data-binding compiler (not in databinding-runtime): lists instance binding adapters; the app has none. */
public interface DataBindingComponent {
}
