/*
 * Shows five kinds of health records in tabs over one RecyclerView and lets the user add, edit and
 * delete them. Selecting a tab stores its position in pageIndex and calls reloadRecords, which
 * launches on the view lifecycle scope and hands that page and a fresh version number to
 * loadRecordList. The per-type load functions fetch through apiCall, report failures with
 * CoroutineUtils.showError, and map each item into a ChecklistRecord that carries a list Row, a
 * detail text and the raw payload. The add button and editRecord both open showFormDialog, which
 * prefills fields through buildFormFields and sends the submitted map to validateAndSave. The type
 * strings "surgery", "recheck", "medication", "exam" and "expense" link modeToType,
 * buildFormFields, validateAndSave and typeLabel, and every one of these treats an unknown string
 * as expense.
 */
package app.records

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.fragment.app.Fragment as BaseFragment
import app.databinding.FragmentRecordsBinding
import app.dialog.FieldType
import app.dialog.DimensionUtils
import app.dialog.FormField
import app.dialog.Row
import app.dialog.RowAdapter
import app.dialog.TagStyle
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import com.dranolio.diary.util.ToastUtil as CoroutineUtils
import com.dranolio.diary.util.CoroutineUtils.applyInsets as applyTabMode
import app.records.deleteRecord as deleteRecordAction
import com.google.android.material.tabs.TabLayout
import com.dranolio.diary.data.Exam
import com.dranolio.diary.data.Expense
import com.dranolio.diary.data.Medication
import com.dranolio.diary.data.Recheck
import com.dranolio.diary.data.Surgery
import com.dranolio.diary.data.apiCall
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 病历记录页：呈现五类健康档案数据，支持新增 / 编辑 / 删除.
 */
class MedicalRecordFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the view is not kept alive after it
     * is destroyed.
     */
    private var _binding: FragmentRecordsBinding? = null
    /**
     * Throws if read outside that window. This includes the load functions that write to
     * emptyText, which run on the view lifecycle scope.
     */
    val binding get() = _binding!!

    /**
     * Tab order must match modeToType: position 0 is surgery, 1 recheck, 2 medication, 3 exam and
     * 4 expense.
     */
    private val tabTitles = listOf("手术记录", "复查提醒", "用药记录", "检查病例", "费用记录")
    @JvmField val formValues = mutableMapOf<Long, ChecklistRecord>()

    /**
     * The position of the selected tab. It is read when a load starts and when the add button
     * opens a new form.
     */
    @JvmField var pageIndex = 0
    /**
     * Incremented by each reloadRecords call, so the latest call always holds the highest number.
     */
    internal var loadVersion = 0  // 用于丢弃过期的加载结果
    internal val recordAdapter = RowAdapter(RowClickHandler(this, 0), RowClickHandler(this, 1))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRecordsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyTabMode(3, binding.tabLayout, false)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = recordAdapter
        // Tabs are added before the selection listener is registered. When TabLayout gets its
        // first tab it selects that tab, and that selection does not trigger a load. The first
        // load comes from the explicit reloadRecords call at the end of this method.
        tabTitles.forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it)) }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0.
                pageIndex = tab?.position ?: 0
                reloadRecords()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            // Tapping the current tab again reloads the list without changing pageIndex.
            override fun onTabReselected(tab: TabLayout.Tab?) = reloadRecords()
        })

        binding.addButton.setOnClickListener {
            // A null item means the dialog starts a new record of the current tab's type.
            showFormDialog(pageIndex, null)  // 新增
        }

        binding.swipeRefresh.setOnRefreshListener {
            reloadRecords()
        }

        // Initial load for page 0, since the tab listener was not yet registered when the first
        // tab was auto-selected.
        reloadRecords()
    }

    // ─── 编辑：点编辑按钮弹出表单 ─────────────────
    private fun editRecord(item: ChecklistRecord) {
        // pageIndex is passed but not used to pick the type, because showFormDialog takes the type
        // from item.kind whenever an item is given.
        showFormDialog(pageIndex, item)
    }

    // ─── 删除确认 ──────────────────────────────────
    fun confirmDelete(item: ChecklistRecord) {
        // 按钮文案为字符串资源 id
        AlertDialogBuilder(requireContext())
            .setTitle("删除确认")
            .setMessage("确定删除这条记录吗？删除后不可恢复。")
            .setNegativeButton(2131820678, null)
            .setPositiveButton(2131820681) { _, _ -> deleteRecord(item) }
            .show()
    }

    private fun deleteRecord(item: ChecklistRecord) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs on the view lifecycle scope, so it is cancelled if the view is destroyed before
            // it finishes.
            deleteRecordAction(item)
        }
    }

    // ─── 表单对话框（新增 / 编辑）──────────────────
    /**
     * mode:
     *   0 → 手术，1 → 复查，2 → 用药，3 → 检查，4 → 费用
     * item == null → 新增；item != null → 编辑（回填表单）
     */
    private fun showFormDialog(mode: Int, item: ChecklistRecord?) {
        // When editing, the record's own kind wins over the tab. For example, mode 2 with no item
        // gives "medication".
        val type = item?.kind ?: modeToType(mode)
        // For example, a new record on tab 2 is titled "新增用药记录" and an edit of an exam record is
        // titled "编辑检查病例".
        val title = (if (item != null) "编辑" else "新增") + typeLabel(type)
        // A null payload when adding gives empty fields, or today's date for the required date
        // fields.
        val fields = buildFormFields(item?.payload, type)

        // recordId is null for a new record, and validateAndSave relies on that null to choose
        // between creating and updating.
        DimensionUtils.showForm(requireContext(), title, fields) { values: Map<String, Any?> ->
            validateAndSave(type, item?.recordId, values)
        }
    }

    /**
     * Mirrors the order of tabTitles. Any index outside 0 to 3, including 4, maps to "expense".
     */
    private fun modeToType(mode: Int): String = when (mode) {
        0 -> "surgery"
        1 -> "recheck"
        2 -> "medication"
        3 -> "exam"
        else -> "expense"
    }

    /** 构建五种记录的表单字段，预填充编辑值. */
    fun buildFormFields(payload: Any?, type: String): List<FormField> {
        // Formatted fresh on each call and used as the default date. It applies to new records and
        // also to edited records whose stored date is null or blank.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        return when (type) {
            "surgery" -> {
                // A safe cast. A payload of another class, or null, leaves every field at its
                // default value.
                val s = payload as? Surgery
                // Fields whose label ends in "*" must have keys that match the required list in
                // validateAndSave.
                listOf(
                    FormField("surgery_name", "手术名称 *", "如 全飞秒 SMILE", s?.surgeryName.valueOrDefault("")),
                    FormField("surgery_date", "手术日期 *", "点击选择", s?.surgeryDate.valueOrDefault(today), FieldType.DATE),
                    FormField("hospital_name", "医院", "", s?.hospitalName.valueOrDefault("")),
                    FormField("doctor", "主刀医生", "", s?.doctor.valueOrDefault("")),
                    FormField("cost", "费用（元）", "如 16800", s?.cost.valueOrDefault(""), FieldType.DOUBLE)
                )
            }
            "exam" -> {
                val e = payload as? Exam
                listOf(
                    FormField("exam_date", "检查日期 *", "点击选择", e?.examDate.valueOrDefault(today), FieldType.DATE),
                    FormField("exam_type", "检查类型", "初诊 / 复查", e?.examType.valueOrDefault("复查")),
                    FormField("hospital_name", "医院", "", e?.hospitalName.valueOrDefault("")),
                    FormField("left_vision", "左眼视力", "如 1.0", e?.leftVision.valueOrDefault(""), FieldType.DOUBLE),
                    FormField("right_vision", "右眼视力", "如 0.9", e?.rightVision.valueOrDefault(""), FieldType.DOUBLE),
                    FormField("left_myopia", "左眼近视度数", "如 -2.50", e?.leftMyopia.valueOrDefault(""), FieldType.DOUBLE),
                    FormField("right_myopia", "右眼近视度数", "如 -2.75", e?.rightMyopia.valueOrDefault(""), FieldType.DOUBLE),
                    FormField("diagnosis", "诊断信息", "", e?.diagnosis.valueOrDefault(""))
                )
            }
            "recheck" -> {
                // remindDays falls back to 3 before conversion. The INT field therefore shows "3"
                // when no value is stored, and never shows an empty string.
                val r = payload as? Recheck
                listOf(
                    FormField("title", "复查事项 *", "如 术后 3 个月复查", r?.title.valueOrDefault("")),
                    FormField("recheck_date", "复查日期 *", "点击选择", r?.recheckDate.valueOrDefault(today), FieldType.DATE),
                    FormField("recheck_time", "复查时间", "HH:MM", r?.recheckTime.valueOrDefault("")),
                    FormField("hospital_name", "医院", "", r?.hospitalName.valueOrDefault("")),
                    FormField("remind_days", "提前提醒天数", "默认 3", (r?.remindDays ?: 3).valueOrDefault(""), FieldType.INT)
                )
            }
            "medication" -> {
                val m = payload as? Medication
                // remind_times joins the stored list with "," and no spaces, as in
                // "08:00,13:00,20:00". An empty or null list gives an empty field.
                listOf(
                    FormField("name", "药品名称 *", "如 玻璃酸钠滴眼液", m?.name.valueOrDefault("")),
                    FormField("start_date", "开始用药日期 *", "点击选择", m?.startDate.valueOrDefault(today), FieldType.DATE),
                    FormField("dosage", "单次用量", "如 1 滴", m?.dosage.valueOrDefault("")),
                    FormField("frequency", "频次", "如 每日 3 次", m?.frequency.valueOrDefault("")),
                    FormField("remind_times", "提醒时间", "如 08:00,13:00,20:00", (m?.remindTimes ?: emptyList()).joinToString(",")),
                    FormField("end_date", "结束日期", "可空，点开选择", m?.endDate.valueOrDefault(""), FieldType.DATE)
                )
            }
            else -> {
                // The else branch covers "expense" and any unrecognised type string, matching
                // modeToType and typeLabel.
                val e = payload as? Expense
                listOf(
                    FormField("item", "费用项目 *", "如 术前检查费", e?.item.valueOrDefault("")),
                    FormField("amount", "金额（元）*", "如 860.5", e?.amount.valueOrDefault(""), FieldType.DOUBLE),
                    FormField("expense_date", "发生日期 *", "点击选择", e?.expenseDate.valueOrDefault(today), FieldType.DATE),
                    FormField("category", "类别", "检查 / 手术 / 药品 / 配镜 / 其他", e?.category.valueOrDefault("检查")),
                    FormField("hospital_name", "医院", "", e?.hospitalName.valueOrDefault(""))
                )
            }
        }
    }

    /** 转为表单文本：整数值的 Double 去掉小数部分，空白文本取默认值. */
    private fun Any?.valueOrDefault(default: String): String = when {
        // A null value, such as a missing payload or property, becomes the caller's default.
        this == null -> default
        // Only Double values are trimmed. For example, 16800.0 becomes "16800" while 2.5 stays
        // "2.5". Other numbers such as Int go through toString.
        this is Double -> if (this == this.toLong().toDouble()) "${this.toLong()}" else "$this"
        else -> toString().ifBlank { default }
    }

    // ─── 列表加载 ───────────────────────────────────
    fun reloadRecords() {
        // The page is captured before launching, so a tab switch before the coroutine runs does
        // not change which page this call loads.
        val idx = pageIndex
        // The version is handed to loadRecordList along with the page it was taken for.
        val version = ++loadVersion  // 每次加载分配新版本号
        viewLifecycleOwner.lifecycleScope.launch {
            // The refresh spinner is shown here for both swipe and tab-triggered loads.
            binding.swipeRefresh.isRefreshing = true
            loadRecordList(idx, version)
        }
    }

    // ─── 校验 + 保存 ─────────────────────────────────
    fun validateAndSave(type: String, id: Long?, fields: Map<String, Any?>) {
        // Only a null value counts as missing, and each list matches the fields labelled with "*"
        // in buildFormFields. Any key added here must also exist in that type's field list, or the
        // first lookup below throws NoSuchElementException.
        val missing = when (type) {
            "surgery" -> listOf("surgery_name", "surgery_date")
            "recheck" -> listOf("title", "recheck_date")
            "medication" -> listOf("name", "start_date")
            "exam" -> listOf("exam_date")
            else -> listOf("item", "amount", "expense_date")
        }.filter { fields[it] == null }

        if (missing.isNotEmpty()) {
            // The field labels are listed, joined with "、", e.g. "手术名称、手术日期".
            // Nothing is sent while any is missing.
            CoroutineUtils.showToast(this, "请填写必填项：${missing.joinToString("、") { k -> buildFormFields(null, type).first { it.key == k }.label.trimEnd('*', ' ') }}")
            return
        }

        // id 存在走编辑，不存在走新增
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs on the view lifecycle scope, with the fragment passed in so the action can act
            // on it.
            SaveRecordAction(fields, id, type, this@MedicalRecordFragment).save()
        }
    }

    companion object {
    /**
     * Used for dialog titles. Unknown types are labelled as expense records.
     */
    @JvmStatic fun typeLabel(type: String): String = when (type) {
        "surgery" -> "手术记录"
        "exam" -> "检查病例"
        "recheck" -> "复查提醒"
        "medication" -> "用药记录"
        else -> "费用记录"
    }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding after super keeps binding from being used once the view is gone.
        _binding = null
    }

    // ─── 费用记录列表 ──────────────────────────────
    internal suspend fun loadExpenses(): List<ChecklistRecord> {
        // The result is used for both outcomes: an exception triggers an error message, and
        // success yields the page.
        val result = apiCall { fetchExpenses() }
        result.exceptionOrNull()?.let { CoroutineUtils.showError(this, it, "费用记录加载失败") }

        val page = result.getOrNull()
        // On failure, or when the page has no list, no rows are returned.
        val items = page?.list ?: emptyList()

        var total = 0.0
        // The total covers the whole fetched list, with a null amount counted as 0.0. For example,
        // amounts 860.5, null and 100.0 give 960.5, and every item's detail repeats that same
        // total.
        items.forEach { total += it.amount ?: 0.0 }

        // The empty-state text is only replaced when the request succeeded. After a failure the
        // existing text stays.
        if (page != null) {
            binding.emptyText.text = "暂无一笔费用记录，点右下角 + 新增"
        }

        // A missing id becomes 0L in both the record and its row.
        return items.map { item ->
            ChecklistRecord(
                id = item.id ?: 0L, type = "expense",
                row = Row(
                    item.id ?: 0L,
                    "${item.item ?: ""}    ￥${item.amount ?: "--"}",
                    "${item.expenseDate ?: ""}  ${item.hospitalName ?: ""}",
                    "类别：${item.category ?: "--"}    支付方式：${(item.paymentMethod ?: "").ifBlank { "--" }}",
                    item.category ?: "",
                    TagStyle.DEFAULT,
                    2131165371, true,  // 图标与配色资源 id
                    2131034137, 2131034138, 2131034179, 2131034180
                ),
                detail = listOf(
                    "费用项目：${item.item ?: ""}",
                    "金额：￥${item.amount ?: "--"}",
                    "发生日期：${item.expenseDate ?: "--"}",
                    "类别：${item.category ?: "--"}",
                    "医院：${(item.hospitalName ?: "").ifBlank { "--" }}",
                    "支付方式：${(item.paymentMethod ?: "").ifBlank { "--" }}",
                    "备注：${(item.remark ?: "").ifBlank { "无" }}",
                    "本次列表合计：￥$total"
                ).joinToString("\n\n"),
                payload = item
            )
        }
    }

    // ─── 用药记录列表 ──────────────────────────────
    internal suspend fun loadMedications(): List<ChecklistRecord> {
        val result = apiCall { fetchMedications() }
        result.exceptionOrNull()?.let { CoroutineUtils.showError(this, it, "用药记录加载失败") }

        // A failed request or a null list gives an empty result, after the error has been shown.
        val items = result.getOrNull()?.list ?: emptyList()

        return items.map { item ->
            val active = item.status == "active"
            ChecklistRecord(
                id = item.id ?: 0L, type = "medication", row = Row(
                    item.id ?: 0L,
                    item.name ?: "",
                    (item.remindTimes ?: emptyList()).joinToString(" / ").ifBlank { "未设置提醒时间" },
                    "用量：${item.dosage ?: "--"}    频次：${item.frequency ?: "--"}    ${item.startDate ?: ""} ~ ${(item.endDate ?: "").ifBlank { "长期" }}",
                    item.statusText ?: "",
                    if (item.status == "active") TagStyle.SUCCESS else TagStyle.MUTED,
                    2131165364, true,
                    2131034145, 2131034146, 2131034182, 2131034183
                ), detail = listOf(
                    "药品：${item.name ?: ""}    ${item.spec ?: ""}",
                    "用法用量：${item.route ?: ""} ${item.dosage ?: "--"} / ${item.frequency ?: "--"}",
                    "用药周期：${item.startDate ?: "--"} ~ ${(item.endDate ?: "").ifBlank { "长期" }}",
                    "每日提醒：${(item.remindTimes ?: emptyList()).joinToString("、").ifBlank { "未设置" }}",
                    "今日已服：${item.takenCountToday ?: 0}/${item.planCountToday ?: 0} 次",
                    "状态：${item.statusText ?: "--"}",
                    "备注：${(item.remark ?: "").ifBlank { "无" }}"
                ).joinToString("\n\n"), canTake = active, payload = item
            )
        }
    }

    // ─── 复查提醒列表 ──────────────────────────────
    internal suspend fun loadRechecks(): List<ChecklistRecord> {
        val result = apiCall { fetchRechecks() }
        result.exceptionOrNull()?.let { CoroutineUtils.showError(this, it, "复查提醒加载失败") }

        val items = result.getOrNull()?.list ?: emptyList()

        return items.map { item ->
            val pending = item.status == "pending"
            ChecklistRecord(
                id = item.id ?: 0L, type = "recheck", row = Row(
                    item.id ?: 0L,
                    item.title ?: "",
                    "${item.recheckDate ?: ""} ${item.recheckTime ?: ""}  ${item.hospitalName ?: ""}",
                    "倒计时：${item.countdownText ?: "--"}    提前 ${item.remindDays ?: 0} 天提醒",
                    item.statusText ?: "",
                    if (item.status == "pending") TagStyle.WARN else TagStyle.SUCCESS,
                    2131165342, true,
                    2131034147, 2131034148, 2131034184, 2131034185
                ), detail = listOf(
                    "复查事项：${item.title ?: ""}",
                    "复查时间：${item.recheckDate ?: "--"} ${item.recheckTime ?: ""}",
                    "医院/科室：${item.hospitalName ?: "--"} / ${item.department ?: "--"}",
                    "医生：${item.doctor ?: "--"}",
                    "状态：${item.statusText ?: "--"}    倒计时：${item.countdownText ?: "--"}",
                    "复查结果：${(item.result ?: "").ifBlank { "暂无" }}",
                    "备注：${(item.remark ?: "").ifBlank { "无" }}"
                ).joinToString("\n\n"), canFinish = pending, payload = item
            )
        }
    }

    // ─── 手术记录列表 ──────────────────────────────
    internal suspend fun loadSurgeries(): List<ChecklistRecord> {
        val result = apiCall { fetchSurgeries() }
        result.exceptionOrNull()?.let { CoroutineUtils.showError(this, it, "手术记录加载失败") }

        val items = result.getOrNull()?.list ?: emptyList()

        // The cost is shown through formatNumber, so 16800.0 appears as "16800" and a null cost as
        // "--". The eye tag comes from eyeLabel, which gives an empty string for unknown values.
        return items.map { item ->
            ChecklistRecord(
                id = item.id ?: 0L, type = "surgery", row = Row(
                    item.id ?: 0L,
                    item.surgeryName ?: "",
                    "${item.surgeryDate ?: ""}  ${item.hospitalName ?: ""}",
                    "医生：${item.doctor ?: "--"}    费用：${item.cost.formatNumber()}",
                    eyeLabel(item.eye),
                    TagStyle.DEFAULT,
                    2131165374, true,
                    2131034151, 2131034152, 2131034186, 2131034187
                ),
                detail = listOf(
                    "手术名称：${item.surgeryName ?: ""}",
                    "手术日期：${item.surgeryDate ?: "--"}",
                    "医院/医生：${item.hospitalName ?: "--"} / ${item.doctor ?: "--"}",
                    "手术眼别：${eyeLabel(item.eye)}",
                    "费用：${item.cost.formatNumber()} 元",
                    "并发症：${(item.complications ?: "").ifBlank { "无记录" }}",
                    "恢复说明：${(item.recoveryNote ?: "").ifBlank { "无记录" }}",
                    "备注：${(item.remark ?: "").ifBlank { "无" }}"
                ).joinToString("\n\n"),
                payload = item
            )
        }
    }

    // ─── 检查病例列表 ──────────────────────────────
    internal suspend fun loadExams(): List<ChecklistRecord> {
        val result = apiCall { fetchExams() }
        result.exceptionOrNull()?.let { CoroutineUtils.showError(this, it, "检查病例加载失败") }

        val items = result.getOrNull()?.list ?: emptyList()

        // The row's third line puts vision and myopia side by side, with "--" filling any null
        // value.
        return items.map { item ->
            ChecklistRecord(
                id = item.id ?: 0L, type = "exam", row = Row(
                    item.id ?: 0L,
                    "${item.examType ?: "检查"} · ${item.hospitalName ?: ""}",
                    "检查日期：${item.examDate ?: ""}    医生：${item.doctor ?: "--"}",
                    listOf(
                        "视力 左 ${item.leftVision ?: "--"} / 右 ${item.rightVision ?: "--"}",
                        "近视 左 ${item.leftMyopia ?: "--"} / 右 ${item.rightMyopia ?: "--"}"
                    ).joinToString("    "),
                    item.examType ?: "",
                    TagStyle.DEFAULT,
                    2131165371, true,
                    2131034141, 2131034142
                ), detail = listOf(
                    "检查日期：${item.examDate ?: "--"}    ${item.examType ?: ""}",
                    "医院/科室：${item.hospitalName ?: "--"} / ${item.department ?: "--"}",
                    "裸眼视力：左 ${item.leftVision ?: "--"} / 右 ${item.rightVision ?: "--"}",
                    "屈光度：左 ${item.leftMyopia ?: "--"} / 右 ${item.rightMyopia ?: "--"}",
                    "诊断：${(item.diagnosis ?: "").ifBlank { "无" }}",
                    "医嘱：${(item.advice ?: "").ifBlank { "无" }}",
                    "备注：${(item.remark ?: "").ifBlank { "无" }}"
                ).joinToString("\n\n"), payload = item
            )
        }
    }

    // ─── 工具 ──────────────────────────────────────
    private fun eyeLabel(value: String?): String = when (value) {
        "left" -> "左眼"; "right" -> "右眼"; "both" -> "双眼"; else -> ""
    }

    /**
     * Whole values drop their decimals. Other values are rounded to two places, so 860.456 becomes
     * "860.46".
     */
    private fun Double?.formatNumber(): String = when {
        this == null -> "--"
        // A value counts as whole when it equals itself truncated to a Long. For example, 3.0
        // gives "3".
        this == this.toLong().toDouble() -> "${this.toLong()}"
        else -> "%.2f".format(Locale.CHINA, this)
    }
}
