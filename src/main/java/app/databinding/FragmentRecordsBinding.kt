/*
 * Holds the six views of the records tab, and inflate builds one: it inflates the layout once and
 * fills every field by an id lookup, so each field is set before the binding is returned.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranolio.diary.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

/** Views of the records tab (layout fragment_records), as MedicalRecordFragment binds them. */
class FragmentRecordsBinding(
    val root: FrameLayout,
    val addButton: FloatingActionButton,
    val emptyText: TextView,
    val recyclerView: RecyclerView,
    val swipeRefresh: SwipeRefreshLayout,
    val tabLayout: TabLayout
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRecordsBinding {
            // When attachToParent is true and parent is not null, LayoutInflater returns the
            // parent rather than the new layout, so this cast and the lookups below then apply to
            // the parent.
            val root = inflater.inflate(R.layout.fragment_records, parent, attachToParent) as FrameLayout
            return FragmentRecordsBinding(root, root.findViewById<View>(R.id.add_button) as FloatingActionButton,
                root.findViewById<View>(R.id.empty_text) as TextView, root.findViewById<View>(R.id.recycler_view) as RecyclerView,
                root.findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout, root.findViewById<View>(R.id.tab_layout) as TabLayout)
        }
    }
}
