// Stand-in for the data-binding runtime's ViewDataBinding (the runtime is not served by a
// registry): the base of the generated bindings; finds their views and writes them again after
// a value is set.
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    /** Layouts included into a binding's layout; the bindings here include none. */
    protected static class IncludedLayouts {
    }

    private final View root;
    private boolean rebindPending;

    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            rebindPending = false;
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /** Writes the changed values into the views now. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Writes the changed values into the views on the main thread's next turn. */
    protected void requestRebind() {
        if (!rebindPending) {
            rebindPending = true;
            new Handler(Looper.getMainLooper()).post(rebind);
        }
    }

    /** No one can listen to a binding's properties here, so there is no one to tell. */
    protected void notifyPropertyChanged(int fieldId) {
    }

    /** The caller keeps the binding itself; nothing looks it up from the root view. */
    protected void setRootTag(View view) {
    }

    /**
     * Slot 0 is the root (tag "layout/NAME_0"), slot N the view tagged "binding_N", and the other
     * slots the views whose ids viewsWithIds maps to them.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout/")) {
            index = 0;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
