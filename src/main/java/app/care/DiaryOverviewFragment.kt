/*
 * Shows a care diary screen with three parts: a streak line, today's task progress with a task
 * list, and a badge summary with a list of earned then locked badges. onCreateView inflates the
 * layout and builds the binding by hand. onViewCreated wires the two lists and pull-to-refresh,
 * and loadData starts refreshDataJob in the view lifecycle scope. Each load method makes one
 * apiCall and, on success, writes into the binding. taskById is rebuilt on each task load, keyed
 * by the same id given to each task row, and the binding is valid only between onCreateView and
 * onDestroyView.
 */
package app.care

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.dranolio.diary.data.CareTaskItem
import com.dranolio.diary.data.apiCall
import app.databinding.FragmentCareBinding
import androidx.fragment.app.Fragment as BaseFragment
import app.ui.ListRowClickHandler
import kotlinx.coroutines.launch
import app.dialog.Row
import app.dialog.RowAdapter
import app.dialog.TagStyle
import com.dranolio.diary.util.CoroutineUtils
import com.dranolio.diary.util.CoroutineUtils.applyInsets as showOnly
import com.dranolio.diary.util.ToastUtil

class DiaryOverviewFragment : BaseFragment() {
    /**
     * Holds the binding only while the view exists; onDestroyView sets it back to null.
     */
    private var _binding: FragmentCareBinding? = null
    /**
     * Non-null accessor that throws NullPointerException if read before onCreateView finishes or
     * after onDestroyView, so the load methods must run while the view is alive.
     */
    val binding get() = _binding!!
    /**
     * Task rows get a ListRowClickHandler built with this fragment, so they can react to clicks.
     */
    private val taskAdapter = RowAdapter(2, ListRowClickHandler(3, this))
    /**
     * Badge rows get a null handler.
     */
    private val badgeAdapter = RowAdapter(3, null)
    /**
     * Filled in loadTodayProgress and exposed as a plain field to callers outside the class. A
     * task with a null id is stored under 0, and when ids repeat the later task replaces the
     * earlier one.
     */
    @JvmField val taskById = HashMap<Long, CareTaskItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131427388, container, false)
        // id tracks the view being looked up so the error can name the missing one
        var id = 2131230977
        // Each child is looked up in turn. The first lookup that returns null falls out of the
        // nesting to the throw below, with id still holding that view's id.
        val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131230977)
        if (contentLayout != null) {
            id = 2131231134
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131231134)
            if (progressBar != null) {
                id = 2131231175
                val badgeList = ViewBindings.findChildViewById<RecyclerView>(view, 2131231175)
                if (badgeList != null) {
                    id = 2131231179
                    val taskList = ViewBindings.findChildViewById<RecyclerView>(view, 2131231179)
                    if (taskList != null) {
                        id = 2131231185
                        val scrollView = ViewBindings.findChildViewById<ScrollView>(view, 2131231185)
                        if (scrollView != null) {
                            // The inflated root itself is the refresh layout, and this cast throws
                            // ClassCastException if the layout root is some other type.
                            val refreshLayout = view as SwipeRefreshLayout
                            id = 2131231306
                            val badgeSummary = ViewBindings.findChildViewById<TextView>(view, 2131231306)
                            if (badgeSummary != null) {
                                id = 2131231309
                                val progressText = ViewBindings.findChildViewById<TextView>(view, 2131231309)
                                if (progressText != null) {
                                    id = 2131231310
                                    val streakText = ViewBindings.findChildViewById<TextView>(view, 2131231310)
                                    if (streakText != null) {
                                        // The same refresh layout fills both the first and the
                                        // seventh constructor argument.
                                        _binding = FragmentCareBinding(refreshLayout, contentLayout, progressBar, badgeList, taskList,
                                            scrollView, refreshLayout, badgeSummary, progressText, streakText)
                                        return refreshLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showOnly(2, binding.root, true)
        CoroutineUtils.bindScrollHeader(binding.scrollView, binding.root)
        (binding.taskList as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        (binding.taskList as RecyclerView).adapter = taskAdapter
        (binding.badgeList as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        (binding.badgeList as RecyclerView).adapter = badgeAdapter
        (binding.swipeRefresh as SwipeRefreshLayout).setOnRefreshListener { loadData() }
        // Initial load when the view is created; later loads come from the swipe gesture.
        loadData()
    }

    fun loadData() {
        // The view lifecycle scope is cancelled when the view is destroyed, so work launched here
        // stops along with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            refreshDataJob()
        }
    }

    internal suspend fun loadStreak() {
        // Only success is handled, so a failure leaves the previous text in place. Null stats or
        // null fields show as 0.
        apiCall { careDailyStatsFetch() }.onSuccess { streak ->
            (binding.streakText as TextView).text = "连续打卡 ${streak?.streakDays ?: 0} 天 · 今日 ${streak?.totalMinutes ?: 0} 分钟"
        }
    }

    internal suspend fun loadBadges() {
        apiCall { badgesFetch() }.onSuccess { badges ->
            if (badges == null) return@onSuccess
            // A missing count is treated as 0.
            val total = badges.totalCount ?: 0
            val earned = badges.earnedCount ?: 0
            // Integer percentage, truncated: 3 earned of 8 gives 300 / 8 = 37. A total of 0 yields
            // 0 instead of dividing by zero.
            val percent = if (total > 0) earned * 100 / total else 0
            (binding.badgeSummary as TextView).text = "已获得 $earned/$total 枚（$percent%） · 累计打卡 ${badges.summary?.totalTimes ?: 0} 次，连续 ${badges.summary?.streakDays ?: 0} 天"

            // Every earned badge gets id 0, the SUCCESS tag style and one fixed look. A blank or
            // missing earned time shows as "--".
            val earnedRows = badges.earned.orEmpty().map { badge ->
                Row(
                    id = 0L,
                    title = badge.name.orEmpty(),
                    subtitle = badge.description.orEmpty(),
                    meta = "获得时间 ${badge.earnedAt.orEmpty().ifBlank { "--" }}",
                    tag = getString(2131820647),
                    tagStyle = TagStyle.SUCCESS,
                    iconRes = 2131165340,
                    iconTint = 2131034137,
                    iconBackground = 2131034138,
                    cardColor = 2131034179,
                    cardStroke = 2131034180
                )
            }

            // Locked badges pass the first seven Row fields by position and show progress against
            // the rule target, with any missing number shown as 0.
            val lockedRows = badges.locked.orEmpty().map { badge ->
                Row(0L, badge.name.orEmpty(), badge.description.orEmpty(), "进度 ${badge.progress ?: 0}/${badge.ruleTarget ?: 0}（${badge.progressPercent ?: 0}%）", getString(2131820648), TagStyle.MUTED, 2131165341, iconTint = 2131034933, iconBackground = 2131034926)
            }

            // Earned rows come first, then locked rows, and together they replace whatever the
            // adapter showed before.
            badgeAdapter.setRows(earnedRows + lockedRows)
        }.onFailure { error ->
            ToastUtil.showError(this@DiaryOverviewFragment, error, "勋章加载失败")
        }
    }

    internal suspend fun loadTodayProgress() {
        apiCall { careTasksFetch() }.onSuccess { progress ->
            if (progress == null) return@onSuccess
            (binding.progressText as TextView).text = "${progress.completed ?: 0}/${progress.total ?: 0}"
            (binding.progressBar as ProgressBar).progress = progress.percent ?: 0
            // Cleared before rebuilding so that tasks absent from the new response do not linger.
            taskById.clear()
            // The map is filled inside the same mapping that builds the rows, so taskById and the
            // adapter come from the same task list.
            taskAdapter.setRows(progress.tasks.orEmpty().map { task ->
                taskById[task.id ?: 0L] = task
                val duration = task.targetMinutes ?: 0
                val actual = task.durationMinutes ?: 0
                // Only an explicit true counts; null is treated as false.
                val completed = task.completed == true
                val checkedIn = task.checkedIn == true
                // limitMode switches the meta text from a target to a suggested maximum. An
                // unknown type falls back to the default icon, tint and background, and to 0 for
                // card color and stroke.
                Row(
                    id = task.id ?: 0L,
                    title = task.title.orEmpty(),
                    subtitle = task.subtitle.orEmpty(),
                    meta = if (task.limitMode == true) "建议不超过 $duration 分钟 · 已记录 $actual 分钟" else "目标 $duration 分钟 · 已记录 $actual 分钟",
                    tag = when {
                        // Completed is checked before checked-in, so a task with both flags shows
                        // the completed tag and SUCCESS style.
                        completed -> getString(2131820953)
                        checkedIn -> getString(2131820955)
                        else -> getString(2131820954)
                    },
                    tagStyle = if (completed) TagStyle.SUCCESS else if (checkedIn) TagStyle.WARN else TagStyle.MUTED,
                    iconRes = when (task.type) {
                        "eye_relax" -> 2131165349
                        "outdoor" -> 2131165375
                        "vision_training" -> 2131165354
                        else -> 2131165371
                    },
                    iconTint = when (task.type) {
                        "eye_relax" -> 2131034145
                        "outdoor" -> 2131034147
                        "vision_training" -> 2131034151
                        else -> 2131034141
                    },
                    showChevron = true,
                    cardColor = when (task.type) {
                        "eye_relax" -> 2131034182
                        "outdoor" -> 2131034184
                        "vision_training" -> 2131034186
                        else -> 0
                    },
                    cardStroke = when (task.type) {
                        "eye_relax" -> 2131034183
                        "outdoor" -> 2131034185
                        "vision_training" -> 2131034187
                        else -> 0
                    },
                    iconBackground = when (task.type) {
                        "eye_relax" -> 2131034146
                        "outdoor" -> 2131034148
                        "vision_training" -> 2131034152
                        else -> 2131034142
                    }
                )
            })
        }.onFailure { error ->
            ToastUtil.showError(this@DiaryOverviewFragment, error, "任务加载失败")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the fragment stops holding views it no longer shows; any binding
        // access after this throws.
        _binding = null
    }
}
