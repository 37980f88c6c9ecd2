/*
 * Groups the hospital list screen's views into final fields that the constructor sets once: the
 * search input, the list, its pull-to-refresh wrapper, the toolbar and a text view. The class has
 * no lookup or behaviour of its own.
 */
package layouts;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

/** Views of the hospital list screen (layout activity_hospital_list). */
public final class HospitalListBinding {
    public final LinearLayout root;
    public final TextInputEditText searchInput;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    public final MaterialToolbar toolbar;
    public final TextView emptyView;

    /**
     * The constructor checks nothing and stores each argument as given. A null passed here stays
     * null in its final field for the life of the object.
     */
    public HospitalListBinding(LinearLayout root, TextInputEditText searchInput, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, MaterialToolbar toolbar, TextView emptyView) {
        this.root = root;
        this.searchInput = searchInput;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.emptyView = emptyView;
    }
}
