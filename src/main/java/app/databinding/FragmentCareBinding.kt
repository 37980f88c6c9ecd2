package app.databinding

import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Views of the care tab (layout fragment_care, 0x7f0b003c), as DiaryOverviewFragment binds them. */
class FragmentCareBinding(
    val root: SwipeRefreshLayout,
    val contentLayout: LinearLayout,
    val progressBar: ProgressBar,
    val badgeList: RecyclerView,
    val taskList: RecyclerView,
    val scrollView: ScrollView,
    val swipeRefresh: SwipeRefreshLayout,
    val badgeSummary: TextView,
    val progressText: TextView,
    val streakText: TextView
)
