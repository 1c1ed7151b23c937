package androidx.databinding;

/**
 * The interface the data-binding compiler generates into each app that uses data binding
 * (ViewDataBinding names it but the library does not ship it); empty, as generated for an app
 * with no instance binding adapters.
 */
public interface DataBindingComponent {
}
