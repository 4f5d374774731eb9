package androidx.databinding;

/**
 * Stand-in for the interface that the Android build's data-binding step generates for an app (it is
 * in no published artifact). The app declares no binding adapters that need an instance, so it has
 * no members.
 */
public interface DataBindingComponent {
}
