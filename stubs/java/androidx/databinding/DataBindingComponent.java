/*
 * Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler
 * generates into the app. The app declares no binding adapters, so the interface is empty.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
