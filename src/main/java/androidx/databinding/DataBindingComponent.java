package androidx.databinding;

/**
 * The data binding compiler generates this per app; no compiler runs here, and the app declares no
 * binding adapters of its own, so it stays empty.
 */
public interface DataBindingComponent {
}
