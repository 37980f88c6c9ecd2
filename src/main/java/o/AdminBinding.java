/*
 * Holds the admin console's views in final fields that the constructor sets once: a tab row, a
 * refreshable list, a separate layout, a floating action button and the toolbar.
 */
package o;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/** Views of the admin console (layout admin), looked up by AdminActivity. */
public final class AdminBinding {
    public final LinearLayout root;
    public final FloatingActionButton fab;
    public final LinearLayout emptyLayout;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TabLayout tabs;
    public final MaterialToolbar toolbar;

    /**
     * root and emptyLayout are both LinearLayout, so swapping those two arguments still compiles
     * and silently binds each one to the other's field.
     */
    public AdminBinding(LinearLayout root, FloatingActionButton fab, LinearLayout emptyLayout, RecyclerView recyclerView,
            SwipeRefreshLayout swipeRefresh, TabLayout tabs, MaterialToolbar toolbar) {
        this.root = root;
        this.fab = fab;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.tabs = tabs;
        this.toolbar = toolbar;
    }
}
