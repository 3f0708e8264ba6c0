package androidx.databinding;

/**
 * What the data-binding compiler generates for an app: the component that supplies binding adapters. This
 * app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
