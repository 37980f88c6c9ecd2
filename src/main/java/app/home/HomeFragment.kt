/*
 * Runs the home screen of the eye-care diary. onCreateView inflates the binding, and onViewCreated
 * wires lists, chips and buttons, writes the greeting and calls refreshData. refreshData runs
 * three suspend loaders one after another in the view lifecycle scope, and they fill progress,
 * reminders, hospitals, the trend chart and the streak label. After a successful overview load,
 * refreshLocation runs: it either asks for location permission through resultLauncher or hands a
 * single fix to a consumer. The loaders reach the views through binding, which exists only between
 * onCreateView and onDestroyView, while the two adapters live as long as the fragment.
 */
package app.home

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import com.dranolio.diary.data.Session
import com.dranolio.diary.data.VisionRecord
import com.dranolio.diary.data.apiCall
import app.dialog.DimensionUtils
import app.dialog.FieldType
import app.dialog.FormField
import app.dialog.RowAdapter
import app.dialog.Row
import app.dialog.TagStyle
import databinding.VisionFragmentBinding
import app.trend.VisionTrendType
import app.presenter.LocationPresenter
import com.dranolio.diary.util.CoroutineUtils as CoroutineUtils
import com.dranolio.diary.util.ToastUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeFragment : Fragment() {

    /**
     * Holds the views only between onCreateView and onDestroyView. Code that uses binding!! must
     * run while the view exists, which the view-lifecycle coroutines ensure because they are
     * cancelled when the view is destroyed.
     */
    @JvmField
    var binding: VisionFragmentBinding? = null

    @JvmField
    var latitude: Double? = null
    @JvmField
    var longitude: Double? = null

    /**
     * Registered in a field initializer because registration has to happen before the fragment is
     * created. The permission result map is handed to VisionPermissionCallback.
     */
    @JvmField
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    , VisionPermissionCallback(this))

    /**
     * The adapters are fields rather than view state, so they outlive a recreated view. Only the
     * hospital list gets a row callback; reminder rows take no click action here.
     */
    val reminderAdapter = RowAdapter(3, null)
    val hospitalAdapter = RowAdapter(2, VisionResultCallback(this, 2))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val b = VisionFragmentBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shift content below status bar
        val shell = binding!!
        CoroutineUtils.applyStatusBarInsets(2, shell.header, true)
        CoroutineUtils.bindScrollHeader(shell.scrollContent, shell.header)

        shell.rvReminders.layoutManager = LinearLayoutManager(requireContext())
        shell.rvReminders.adapter = reminderAdapter

        shell.rvHospitals.layoutManager = LinearLayoutManager(requireContext())
        shell.rvHospitals.adapter = hospitalAdapter

        // The same callback class given to resultLauncher also serves as the pull-to-refresh
        // listener.
        shell.swipeRefresh.setOnRefreshListener(VisionPermissionCallback(this))

        shell.btnAddRecord.setOnClickListener { showRecordEditor(null) }

        // Each click listener gets this fragment and an integer code that selects its action
        // inside VisionClickListener.
        shell.chipMyopia.setOnClickListener(VisionClickListener(this, 2))
        shell.chipAstig.setOnClickListener(VisionClickListener(this, 3))

        shell.btnLocate.setOnClickListener { refreshLocation() }
        shell.quickNearby.setOnClickListener(VisionClickListener(this, 0))
        shell.quickLocate.setOnClickListener { refreshLocation() }
        shell.btnSelfTest.setOnClickListener(VisionClickListener(this, 1))
        shell.btnVisionRecords.setOnClickListener(VisionClickListener(this, 4))
        shell.btnRecheck.setOnClickListener(VisionClickListener(this, 5))
        shell.btnMedication.setOnClickListener(VisionClickListener(this, 6))

        // Picks a greeting by hour band, where each bound is exclusive. At 13:xx the hour fails <6
        // and <11 and matches <14, so the noon greeting is used. At exactly 6:00 the morning
        // greeting applies.
        val hour = java.util.Calendar.getInstance()[java.util.Calendar.HOUR_OF_DAY]
        val greet = when {
            hour < 6 -> "夜深了"
            hour < 11 -> "早上好"
            hour < 14 -> "中午好"
            hour < 18 -> "下午好"
            else -> "晚上好"
        }
        // A blank or whitespace-only nickname falls back to the default display name.
        val name = Session.INSTANCE.nickname.ifBlank { "护眼用户" }
        // The template's own leading greeting prefix is stripped, so the time-based greeting takes
        // its place. If the template does not start with that prefix, it is kept whole.
        shell.tvGreeting.text = greet + "，" + getString(R.string.home_welcome_template, name).removePrefix("你好，")
        // Locale.CHINA makes EEEE produce the Chinese weekday name.
        shell.tvDate.text = SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(Date())

        shell.tvLocationAction.setOnClickListener { refreshLocation() }

        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from keeping the destroyed view tree alive while
        // the fragment itself stays in the back stack.
        binding = null
    }

    /**
     * Background, color and weight change together, so a chip always looks fully active or fully
     * inactive.
     */
    fun setChipState(chip: TextView, active: Boolean) {
        chip.setBackgroundResource(if (active) R.drawable.chip_bg_active else R.drawable.chip_bg_inactive)
        chip.setTextColor(ContextCompat.getColor(requireContext(), if (active) R.color.iris_blue else R.color.text_regular))
        chip.setTypeface(null, if (active) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * Exactly one chip is active. Myopia is highlighted for any type other than ASTIGMATISM.
     */
    fun updateChipStates() {
        val shell = binding!!
        val isAstig = shell.visionTrend.visionType == VisionTrendType.ASTIGMATISM
        setChipState(shell.chipMyopia, !isAstig)
        setChipState(shell.chipAstig, isAstig)
    }

    /**
     * The loaders run in sequence, and each awaits its request. A failure in one is handled inside
     * that loader, so the next still runs. The refresh spinner stops only after all three finish,
     * and the safe call skips this if the view is gone.
     */
    fun refreshData() {
        viewLifecycleOwner.lifecycleScope.launch {
            loadHomeOverview()
            loadVisionChart()
            loadStreakDays()
            binding?.swipeRefresh?.isRefreshing = false
        }
    }


    /**
     * With a null record the form opens empty, with today's date in yyyy-MM-dd. Otherwise every
     * field is prefilled from the record. Only the date field passes the required flag. The
     * original record travels with the callback so it can tell an edit from a new entry.
     */
    fun showRecordEditor(record: VisionRecord?) {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        val fields = listOf(
            FormField("record_date", "记录日期 *", "点击选择", record?.recordDate ?: today, FieldType.DATE, true),
            FormField("left_vision", "左眼视力", "如 0.8", formatValue(record?.leftVision), FieldType.DOUBLE),
            FormField("right_vision", "右眼视力", "如 0.8", formatValue(record?.rightVision), FieldType.DOUBLE),
            FormField("left_myopia", "左眼近视度数", "如 -2.50", formatValue(record?.leftMyopia), FieldType.DOUBLE),
            FormField("right_myopia", "右眼近视度数", "如 -2.75", formatValue(record?.rightMyopia), FieldType.DOUBLE),
            FormField("left_astigmatism", "左眼散光度数", "如 -0.50", formatValue(record?.leftAstigmatism), FieldType.DOUBLE),
            FormField("right_astigmatism", "右眼散光度数", "如 -0.75", formatValue(record?.rightAstigmatism), FieldType.DOUBLE),
            FormField("hospital_name", "医院 / 机构", "", record?.hospitalName ?: ""),
            FormField("remark", "备注", "", record?.remark ?: ""),
        )
        val title = if (record == null) "记录视力" else "编辑视力档案"
        DimensionUtils.showForm(requireContext(), title, fields, RecordDialogCallback(this, record, 0))
    }

    fun refreshLocation() {
        val fine = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        // Lookup goes ahead if either permission is granted. Only when both are missing are both
        // requested together.
        if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
            val requestPermissions = {
                resultLauncher.launch(
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                )
            }
            // This returns true after the user has denied the permission once without choosing
            // never to be asked again, so the explanation dialog comes before the system prompt.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(getString(R.string.gps_permission_title))
                    .setMessage(getString(R.string.gps_permission_message))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { _, _ -> PermissionRequestAction(0, this).invoke() }
                    .show()
            } else {
                requestPermissions()
            }
            return
        }
        // The status text changes before any lookup, so the user sees progress even when the
        // answer arrives later.
        binding!!.tvLocation.setText(R.string.gps_location_requesting)
        val consumer: (Location?) -> Unit = { location ->
            VisionResultCallback(this, 0).invoke(location)
        }
        val lm = requireContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // With no LocationManager, the location status shows the failure text.
        if (lm == null) { consumer(null); return }
        // Hand over only the first result
        var delivered = false
        // Only the first result reaches the consumer. A cached fix, the live callback and the
        // 8-second timeout can all call this, and the later calls must not overwrite coordinates
        // that were already set.
        val relay: (Location?) -> Unit = { location ->
            if (!delivered) {
                delivered = true
                consumer(location)
            }
        }
        // Reads the cached fix from both providers and keeps the newest. For example, gps at time
        // 1000 and network at 2000 selects the network fix. runCatching turns a provider that
        // throws into a missing entry instead of a crash.
        val provider = listOf("gps", "network").mapNotNull {
            runCatching { lm.getLastKnownLocation(it) }.getOrNull()
        }.maxByOrNull { it.time }
        val presenter = LocationPresenter(relay)
        // A cached fix ends the method here, so no live request or timeout is started.
        if (provider != null) {
            relay(provider)
            return
        }
        try {
            // API 30 and later use the one-shot getCurrentLocation, delivering on the main
            // executor. Older versions use requestSingleUpdate, whose null looper means the
            // calling main thread's looper. Both send results through the presenter to relay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                lm.getCurrentLocation(LocationManager.NETWORK_PROVIDER, null, ContextCompat.getMainExecutor(requireContext()), LocationConsumer(presenter) as java.util.function.Consumer<Location>)
            } else {
                lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, LocationUpdateListener(presenter), null)
            }
        } catch (_: SecurityException) {
            // The lookup can throw SecurityException if permission is revoked between the check
            // and the request. The consumer then gets null, as in the no-manager case.
            relay(null)
            return
        }
        // Timeout fallback
        viewLifecycleOwner.lifecycleScope.launch {
            // Fires relay(null) after 8 s. If a fix has already been delivered, this does nothing
            // because of the delivered flag. The coroutine runs in the view's lifecycle scope, so
            // it is cancelled when the view is destroyed.
            DelayedCallback(presenter).run()
        }
    }

    /**
     * Fills the trend view from the chart response, where missing series become empty lists. A
     * null chart leaves the view unchanged.
     */
    suspend fun loadVisionChart() {
        val result = apiCall { FetchVisionChartCall().run() }
        result.onSuccess { chart ->
            if (chart == null) return
            val series = chart.series
            val shell = binding!!
            val visionChartView = shell.visionTrend

            visionChartView.dates = chart.labels.orEmpty()
            visionChartView.myopiaLeft = series?.leftMyopia.orEmpty()
            visionChartView.myopiaRight = series?.rightMyopia.orEmpty()
            visionChartView.astigmatismLeft = series?.leftAstigmatism.orEmpty()
            visionChartView.astigmatismRight = series?.rightAstigmatism.orEmpty()

            val hasMyopiaData = visionChartView.hasData(VisionTrendType.MYOPIA)
            val hasAstigDataCheck = visionChartView.hasData(VisionTrendType.ASTIGMATISM)

            // Auto-pick visionType: prefer current, fallback to having data
            val prefer = visionChartView.visionType
            // Because the when has no else, it covers every VisionTrendType entry. Example: the
            // preferred type is MYOPIA, there is no myopia data but there is astigmatism data, so
            // the view switches to ASTIGMATISM. With neither kind of data the preference is kept.
            // Once dirty is set, the stored type is never overridden.
            val current = if (!visionChartView.dirty) {
                // Only auto-pick when user hasn't explicitly set
                when (prefer) {
                    VisionTrendType.MYOPIA -> if (hasMyopiaData) prefer else if (hasAstigDataCheck) VisionTrendType.ASTIGMATISM else prefer
                    VisionTrendType.ASTIGMATISM -> if (hasAstigDataCheck) prefer else if (hasMyopiaData) VisionTrendType.MYOPIA else prefer
                }
            } else prefer
            visionChartView.visionType = current
            // Assigning lists does not trigger a redraw by itself, so invalidate forces one with
            // the new type and data.
            visionChartView.invalidate()
            val hasData = visionChartView.hasData(VisionTrendType.MYOPIA) ||
                visionChartView.hasData(VisionTrendType.ASTIGMATISM)
            // Despite its name, the value is VISIBLE when either type has data. The chart and
            // chips are shown or hidden together.
            val gone = if (hasData) View.VISIBLE else View.GONE
            shell.visionTrend.visibility = gone
            shell.chipGroup.visibility = gone

            if (!hasData) {
                shell.tvTrendSummary.text = getString(R.string.home_trend_empty)
            } else {
                updateChipStates()
                val summary = chart.summary
                val myopiaChange = summary?.myopiaChange
                shell.tvTrendSummary.text = buildString {
                    append("趋势：")
                    append(summary?.trend ?: "--")
                    append(" · 半年变化 ")
                    // %+.2f always prints a sign and two decimals, so -0.5 becomes "-0.50 D" and
                    // 0.25 becomes "+0.25 D". A missing change shows "--".
                    append(myopiaChange?.let { String.format(Locale.CHINA, "%+.2f", it) + " D" } ?: "--")
                    append(" · 记录 ")
                    append(summary?.recordCount ?: 0)
                    append(" 次")
                }
            }
        }.onFailure { t ->
            ToastUtil.showError(this, t, "视力数据加载失败")
        }
    }

    suspend fun loadHomeOverview() {
        val result = apiCall { ApiClient.service.homeOverview() }
        result.onSuccess { overview ->
            if (overview == null) return
            val today = overview.todayTasks
            val completed = today?.completed ?: 0
            val total = today?.total ?: 0
            // Missing task figures default to 0, and the progress bar animates to the percent
            // given by the server rather than one computed from completed and total.
            val percent = today?.percent ?: 0

            val shell = binding!!
            shell.tvProgress.text = "${completed}/${total}"
            shell.progressToday.setProgressCompat(percent, true)
            shell.tvMinutes.text = "已记录 ${today?.totalMinutes ?: 0} 分钟"

            shell.tvRecheck.text = "下次复查 · ${overview.recheckCountdown ?: "暂无计划"}"

            // The to-do line prefers the next recheck, then medication counts, then the empty
            // text. Null or blank recheck parts are dropped before joining, so no stray separators
            // appear.
            shell.tvTodo.text = run {
                val recheck = overview.nextRecheck
                if (recheck != null) {
                    listOfNotNull(recheck.title, recheck.recheckDate, recheck.hospitalName)
                        .filter { it.isNotBlank() }.joinToString(" · ")
                } else {
                    val med = overview.medication
                    if (med != null) {
                        "当前用药 ${med.activeCount ?: 0} 种，今日已服 ${med.takenCountToday ?: 0}/${med.planCountToday ?: 0} 次"
                    } else "暂无待办"
                }
            }

            // Medication module
            val med = overview.medication
            shell.tvMedTitle.text = "用药计划"
            // Counts appear only when at least one medication plan is active. A null medication
            // block counts as zero.
            shell.tvMedInfo.text = if ((med?.activeCount ?: 0) > 0) {
                "今日已服 ${med?.takenCountToday ?: 0}/${med?.planCountToday ?: 0} 次 · 用药中 ${med?.activeCount ?: 0} 种"
            } else "当前没有生效的用药计划"

            // A taken reminder shows the success tag even when it is also urgent. Reminders that
            // are neither get an empty default tag. Every reminder row uses id 0.
            val reminderRows = overview.reminders.orEmpty().map { item ->
                val isMedication = item.type == "medication"
                var tagText = ""
                var tagStyle = TagStyle.DEFAULT
                if (item.taken == true) {
                    tagText = getString(R.string.home_taken)
                    tagStyle = TagStyle.SUCCESS
                } else if (item.urgent == true) {
                    tagText = "紧急"
                    tagStyle = TagStyle.WARN
                }
                Row(
                    id = 0L,
                    title = item.title ?: "提醒",
                    subtitle = item.subtitle ?: "",
                    meta = "${item.typeName ?: ""} · ${item.time.orEmpty().ifBlank { "全天" }} · ${item.date ?: ""}",
                    tag = tagText,
                    tagStyle = tagStyle,
                    iconRes = if (isMedication) R.drawable.ic_home_dropper else R.drawable.ic_home_bell
                )
            }
            reminderAdapter.setRows(reminderRows)
            // The empty-state label is shown exactly when the mapped list is empty.
            shell.tvReminderEmpty.visibility = if (reminderRows.isNotEmpty()) View.GONE else View.VISIBLE

            // Hospitals
            val hospitalRows = overview.hospitalRecommend.orEmpty().map { hospital ->
                Row(
                    id = hospital.id ?: 0L,
                    title = hospital.name ?: "",
                    subtitle = listOfNotNull(hospital.level, hospital.city)
                        .filter { it.isNotBlank() }.joinToString(" · "),
                    meta = hospital.tags.orEmpty().joinToString(" / "),
                    iconRes = R.drawable.ic_home_hospital,
                    showChevron = true
                )
            }
            hospitalAdapter.setRows(hospitalRows)

            // Request location once the overview is shown
            refreshLocation()
        }.onFailure { t ->
            ToastUtil.showError(this, t, "首页数据加载失败")
        }
    }

    /**
     * Only success is handled here. On failure the streak label keeps whatever visibility and text
     * it had before.
     */
    suspend fun loadStreakDays() {
        val result = apiCall { ApiClient.service.careDailyStats() }
        result.onSuccess { data ->
            val streak = data?.streakDays ?: 0
            val shell = binding!!
            // A null response or a zero streak hides the label instead of showing "0 days".
            if (streak > 0) {
                shell.tvStreak.text = "连续打卡 $streak 天"
                shell.tvStreak.visibility = View.VISIBLE
            } else {
                shell.tvStreak.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Whole numbers drop the decimal part, and other values use Double.toString. So 2.0 gives
         * "2", -2.5 gives "-2.5", and null gives an empty string, which leaves the form field
         * blank.
         */
        fun formatValue(v: Double?): String = when {
            v == null -> ""
            v == v.toLong().toDouble() -> v.toLong().toString()
            else -> v.toString()
        }

        @JvmStatic
        fun formatDiopter(d: Double?): String = if (d == null) "--" else String.format(Locale.CHINA, "%.2f D", d)
    }
}
