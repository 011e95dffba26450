/*
 * Concrete binding for fragment_graphdata that finds all 18 binding slots in one pass and hands
 * them to the parent constructor. It also keeps a dirty-flag word guarded by the object's lock. No
 * variables or observed fields are declared, so executing bindings only clears those flags. The
 * constructor ends with invalidateAll, which sets a flag and requests a rebind. executeBindings
 * later resets the flags to zero, and hasPendingBindings reports whether that has happened yet.
 */
package com.calvodex.opm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.opm.R;

public class FragmentGraphdataBindingImpl extends FragmentGraphdataBinding  {

    /**
     * No include table is supplied; the included loading view is found by its id like the other
     * views and is bound by hand in the constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 have no entry here,
        // so mapBindings fills them from the tags the layout puts on the root and on an unnamed
        // RelativeLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sub_loadingView, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.outerLayout, 4);
        sViewsWithIds.put(R.id.relative_layout, 5);
        sViewsWithIds.put(R.id.y_axis_title, 6);
        sViewsWithIds.put(R.id.time_spinner, 7);
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.chart_layout, 9);
        sViewsWithIds.put(R.id.x_axis_title, 10);
        sViewsWithIds.put(R.id.legend, 11);
        sViewsWithIds.put(R.id.HSVConsolidatedValues, 12);
        sViewsWithIds.put(R.id.composeView, 13);
        sViewsWithIds.put(R.id.RVConsolidatedVal, 14);
        sViewsWithIds.put(R.id.messageLayout, 15);
        sViewsWithIds.put(R.id.emptyMessage, 16);
        sViewsWithIds.put(R.id.retryButton, 17);
    }
    /**
     * The RelativeLayout from slot 1, kept only so its locating tag can be cleared; no parent
     * field exposes it.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public FragmentGraphdataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array length of 18 covers slots 0 through 17, one more than the highest index put in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentGraphdataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type of the matching parent field. Slot 0 is the root and
        // becomes refreshLayout, and slot 2 is wrapped by LayoutLoadingBinding.bind when that view
        // was found.
        super(bindingComponent, root, 0
            , (android.widget.HorizontalScrollView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.compose.ui.platform.ComposeView) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (com.calvodex.opm.android.views.RobotoFontTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (com.calvodex.opm.android.views.ActionBarRefreshLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.calvodex.opm.android.views.RobotoFontTextView) bindings[17]
            , (android.widget.ScrollView) bindings[3]
            , bindings[2] != null ? com.calvodex.opm.databinding.LayoutLoadingBinding.bind((android.view.View) bindings[2]) : null
            , (com.calvodex.opm.android.utils.CustomSpinner) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // Clears the tags that located slots 0 and 1, now that those views are held directly.
        this.mboundView1.setTag(null);
        this.refreshLayout.setTag(null);
        // Stores this binding on the root view, so a later lookup by view returns this instance
        // instead of binding again.
        setRootTag(root);
        // Marks the binding dirty, so a rebind is scheduled right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single bit this binding uses. The
                // lock keeps the write ordered with executeBindings and hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings has run and zeroed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * The parent was given a local field count of 0, so no observed field exists whose change
     * could need a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No binding expressions exist, so running the bindings consists only of clearing the
            // dirty flags under the lock.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
