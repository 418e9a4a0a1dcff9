// Stand-in for the data-binding runtime's DataBindingComponent (the runtime is not served by a
// registry): the binding adapters a binding may use; this app sets none.
package android.databinding;

public interface DataBindingComponent {
}
