package android.databinding;

/**
 * Holds the instance binding adapters of an app, as the data binding compiler generates it. This
 * app declares none, so the interface is empty.
 */
public interface DataBindingComponent {
}
