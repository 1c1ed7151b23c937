/*
 * Data-binding class for a search bar layout rooted in a RelativeLayout with two ImageViews and a
 * TextView. Construction maps the views into a four-slot array by id, passes slot 0 up as the root
 * layout, then marks the binding dirty and requests a rebind. The rebind cycle only clears the
 * dirty flag, since executeBindings updates no views and setVariable accepts no variable.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obdaria.moviesmafia.R;

public final class SearchBarBinding extends RelativeLayoutDataBinding {
    /**
     * Maps each child id to its slot in the bindings array; slot 0 is kept for the root, so the
     * three ids take slots 1 to 3.
     */
    public static final SparseIntArray viewIdIndices = new SparseIntArray();

    static {
        viewIdIndices.put(R.id.iv_search_left, 1);
        viewIdIndices.put(R.id.tv_search, 2);
        viewIdIndices.put(R.id.iv_search_end, 3);
    }

    /**
     * Nonzero means a rebind is pending; it starts at -1 and the constructor sets it to 1.
     */
    public long dirtyFlags = -1L;

    public SearchBarBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings runs as an argument to this(...), so the views are collected before the
        // constructor body changes any tag.
        this(bindingComponent, view, mapBindings(view));
    }

    // Collects the root and the id-mapped child views into a four-slot array.
    private static Object[] mapBindings(View view) {
        Object[] bindings = new Object[4];
        bindings = ViewDataBinding.mapBindings(null, view, 4, null, viewIdIndices);
        return bindings;
    }

    private SearchBarBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 0 must hold a RelativeLayout or this cast fails before any field is set.
        super(bindingComponent, view, (RelativeLayout) bindings[0]);
        final ImageView searchEndIcon;
        searchEndIcon = (ImageView) bindings[3];
        final ImageView searchLeftIcon;
        searchLeftIcon = (ImageView) bindings[1];
        final TextView searchText;
        searchText = (TextView) bindings[2];
        // Clears the root layout's tag after mapBindings has already read the views.
        this.rootLayout.setTag((Object) null);
        // Stores this binding on the view under R.id.dataBinding, the key the data binding library
        // uses to find a view's binding.
        view.setTag(R.id.dataBinding, this);
        // dirtyFlags is read and written only while holding this lock, while requestRebind is
        // called after releasing it.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
