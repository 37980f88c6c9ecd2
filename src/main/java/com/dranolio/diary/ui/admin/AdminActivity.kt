/*
 * Drives an admin screen whose tab indices 0 to 3 select statistics, users, articles and
 * hospitals. Selecting a tab stores its index in adminLevel and calls refreshContent, which
 * cancels any earlier load and runs the matching load function in lifecycleScope. Each loader
 * refills its backing list and hands the mapped Rows to showRows. A row tap uses adminLevel again
 * to read that backing list by position, so each list and the adapter rows must stay in the same
 * order. Edits go through updateRecord or the hospital form into submitForm, which runs the chosen
 * action through ApiCallAndNotifyAction.
 */
package com.dranolio.diary.ui.admin

import androidx.viewbinding.ViewBindings as ToastUtil
import app.dialog.DimensionUtils
import app.dialog.FieldType
import app.dialog.FormField
import app.dialog.Row
import app.dialog.RowAdapter
import app.dialog.TagStyle
import com.dranolio.diary.util.CoroutineUtils as CoroutineUtils
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.dranolio.diary.data.AdminStatistics
import com.dranolio.diary.data.Article
import com.dranolio.diary.data.Hospital
import com.dranolio.diary.data.User
import com.dranolio.diary.data.apiCall
import com.dranolio.diary.data.bodyOf
import kotlinx.coroutines.launch
import o.AdminBinding
import adminarticle.ApiCallAndNotifyAction
import adminarticle.FetchArticlesAction
import adminarticle.FetchHospitalsAction
import adminarticle.FetchStatisticsAction
import adminarticle.CreateHospitalAction
import adminarticle.UpdateHospitalAction
import adminarticle.UpdateUserAction
import app.ui.ListRowClickHandler
import com.dranolio.diary.R
import com.dranolio.diary.data.ApiClient
import kotlinx.coroutines.Job

class AdminActivity : AppCompatActivity() {

    lateinit var binding: AdminBinding

    /**
     * Index of the selected tab, from 0 to 3. It picks the loader in refreshContent, the list a
     * row tap reads, what the fab opens and whether the fab is shown.
     */
    @JvmField var adminLevel = 0
    @JvmField var page = 1
    /**
     * Backing lists for tabs 1 to 3. Each loader clears its list, refills it and maps it in the
     * same order, so while that tab is shown, adapter row n is item n here.
     */
    @JvmField val users = ArrayList<User>()
    @JvmField val articles = ArrayList<Article>()
    @JvmField val hospitals = ArrayList<Hospital>()
    /**
     * Holds the load that is running, so refreshContent can cancel it before starting the next
     * one.
     */
    private var loadJob: Job? = null

    /**
     * Tab positions are 0 statistics, 1 users, 2 articles, 3 hospitals; taps on the statistics tab
     * do nothing. getOrNull ignores a tap whose position no longer matches the backing list after
     * a reload.
     * A long press opens the record's full menu through ListRowClickHandler.
     */
    private val adapter: RowAdapter = RowAdapter({ row: Row -> val position = adapter.rows.indexOf(row)
        // The position comes from indexOf on the adapter's current rows, so it is the index of the
        // first row equal to the tapped one.
        when (adminLevel) {
            1 -> {
                val u = users.getOrNull(position) ?: return@RowAdapter Unit
                val items = arrayOf("启用账号", "禁用账号")
                AlertDialog.Builder(this)
                    .setTitle(u.nickname)
                    .setItems(items) { _, which ->
                        val status = linkedMapOf<String, Any?>("status" to (if (which == 0) 1 else 0))
                        // Choice 0 sends status 1 and choice 1 sends status 0. A user without an
                        // id is sent with id 0.
                        updateRecord(u.id ?: 0L, status, if (which == 0) "已启用" else "已禁用")
                    }.show()
            }
            2 -> {
                val a = articles.getOrNull(position) ?: return@RowAdapter Unit
                // Editing continues in AdminArticleEditActivity. When that screen closes, onResume
                // reloads the current tab.
                com.dranolio.diary.ui.admin.AdminArticleEditActivity.start(this, a.id)
            }
            3 -> {
                val h = hospitals.getOrNull(position) ?: return@RowAdapter Unit
                // Passing the hospital puts the form into edit mode, prefilled from that record.
                showHospitalEditor2(h)
            }
        }
    }, ListRowClickHandler(1, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131427356, null, false)
        // Every required child view has to be present in the inflated layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Each lookup casts the found child to the type AdminBinding expects. If the child is
        // absent, the lookup ends in missingView, which throws with the id's resource name.
        val fab = ToastUtil.findChildViewById(view, 2131230949) as FloatingActionButton? ?: missingView(2131230949)
        val emptyLayout = ToastUtil.findChildViewById(view, 2131231011) as LinearLayout? ?: missingView(2131231011)
        val recyclerView = ToastUtil.findChildViewById(view, 2131231173) as RecyclerView? ?: missingView(2131231173)
        val swipeRefresh = ToastUtil.findChildViewById(view, 2131231248) as SwipeRefreshLayout? ?: missingView(2131231248)
        val tabs = ToastUtil.findChildViewById(view, 2131231251) as TabLayout? ?: missingView(2131231251)
        val toolbar = ToastUtil.findChildViewById(view, 2131231287) as MaterialToolbar? ?: missingView(2131231287)
        ToastUtil.findChildViewById(view, 2131231318) as TextView? ?: missingView(2131231318)
        // The inflated root is cast to LinearLayout, so the layout's top view must be one.
        binding = AdminBinding(view as LinearLayout, fab, emptyLayout, recyclerView, swipeRefresh, tabs, toolbar)
        setContentView(binding.root)
        CoroutineUtils.applyToolbarInsets(3, binding.toolbar, false)
        CoroutineUtils.applyRootInsets(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener { refreshContent() }

        // Only tabs 2 and 3 have an add action. This matches showRows, which hides the fab below
        // tab 2.
        binding.fab.setOnClickListener {
            when (adminLevel) {
                2 -> com.dranolio.diary.ui.admin.AdminArticleEditActivity.start(this, null)
                3 -> showHospitalEditor2(null)
            }
        }

        // 加载 Tabs
        listOf(getString(2131820585), getString(2131820586), getString(2131820583), getString(2131820584)).forEach { title ->
            binding.tabs.newTab().apply { text = title }.also { binding.tabs.addTab(it) }
        }
        // The listener is added after the tabs. TabLayout selects the first tab while it is being
        // added, and that selection never reaches this listener, so tab 0 is loaded by the
        // explicit call at the end of onCreate.
        binding.tabs.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            // Reselecting the current tab does not reload; only the swipe gesture does.
            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) = Unit
            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) = Unit
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                // A null tab falls back to 0, the statistics tab.
                adminLevel = tab?.position ?: 0
                refreshContent()
            }
        })

        refreshContent()
    }

    private var resumed = false
    override fun onResume() {
        super.onResume()
        // The first resume follows onCreate, which has already started a load. Only later resumes
        // reload, for example after returning from the article editor.
        if (resumed) refreshContent() else resumed = true
    }

    private fun showRows(rows: List<Row>) {
        adapter.setRows(rows)
        // An empty list shows emptyLayout. This includes the empty list left behind by a failed
        // load.
        binding.emptyLayout.isVisible = rows.isEmpty()
        // Adding entries is only offered from the third tab on
        binding.fab.isVisible = adminLevel >= 2
    }

    fun refreshContent() {
        // A load still running for an earlier tab is cancelled, so its rows never show here.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            // The spinner is set inside the coroutine, and finally clears it on success, failure
            // or cancellation.
            binding.swipeRefresh.isRefreshing = true
            try {
                when (adminLevel) {
                    0 -> loadStatistics()
                    1 -> loadUsers()
                    2 -> loadArticles()
                    3 -> loadHospitals()
                }
            } finally {
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    suspend fun loadUsers() {
        // Users are requested once, with a page size of 200, and no further pages are fetched.
        val result = apiCall { ApiClient.adminService.users(pageSize = 200) }
        // A failure is shown as a toast but does not stop the method. The list is then cleared and
        // refilled with nothing, so the tab shows as empty.
        result.exceptionOrNull()?.let { com.dranolio.diary.util.ToastUtil.showError(this, it, "用户列表加载失败") }
        users.clear(); users.addAll(result.getOrNull()?.list ?: emptyList())
        showRows(users.map {
            Row(
                id = it.id ?: 0L,
                title = it.nickname.orEmpty() + if (it.role == "admin") "（管理员）" else "",
                subtitle = it.email.orEmpty().ifBlank { it.phone.orEmpty() } + "　" +
                        it.realName.orEmpty().ifBlank { "未填姓名" },
                meta = "注册于 ${it.createdAt.orEmpty()}${if (it.status == 0) "　　已禁用" else ""}",
                tag = if (it.status == 0) "已禁用" else "正常",
                tagStyle = if (it.status == 0) TagStyle.WARN else TagStyle.SUCCESS,
                iconRes = R.drawable.select_user,
                showChevron = true,
                iconTint = 2131034151,
                iconBackground = 2131034152
            )
        })
    }

    suspend fun loadArticles() {
        val result = apiCall { FetchArticlesAction(this@AdminActivity)() }
        result.exceptionOrNull()?.let { com.dranolio.diary.util.ToastUtil.showError(this, it, "文章列表加载失败") }
        articles.clear(); articles.addAll(result.getOrNull()?.list ?: emptyList())
        showRows(articles.map {
            Row(
                id = it.id ?: 0L,
                title = it.title.orEmpty(),
                subtitle = it.category.orEmpty() + "　" + it.summary.orEmpty().take(30),
                meta = "作者 ${it.author ?: "-"}　阅读 ${it.viewCount ?: 0}${if (it.isTop == 1) "　　置顶" else ""}",
                tag = if (it.status == "published") "已发布" else "草稿",
                tagStyle = if (it.status == "published") TagStyle.SUCCESS else TagStyle.WARN,
                iconRes = R.drawable.select_article,
                showChevron = true,
                iconTint = 2131034151,
                iconBackground = 2131034152
            )
        })
    }

    suspend fun loadHospitals() {
        val result = apiCall { FetchHospitalsAction(this@AdminActivity)() }
        result.exceptionOrNull()?.let { com.dranolio.diary.util.ToastUtil.showError(this, it, "医院列表加载失败") }
        hospitals.clear(); hospitals.addAll(result.getOrNull()?.list ?: emptyList())
        showRows(hospitals.map {
            Row(
                id = it.id ?: 0L,
                title = it.name.orEmpty(),
                subtitle = "${it.city.orEmpty()} ${it.address.orEmpty()}".trim(),
                meta = it.level.orEmpty() + "　电话 " + it.phone.orEmpty().ifBlank { "-" },
                tag = if (it.isRecommend == 1) "推荐" else "",
                tagStyle = TagStyle.DEFAULT,
                iconRes = R.drawable.select_hospital,
                showChevron = true,
                iconTint = 2131034141,
                iconBackground = 2131034142
            )
        })
    }

    /**
     * The work runs in lifecycleScope, so it ends if the activity is destroyed. Success and
     * failure handling for the call is left to ApiCallAndNotifyAction.
     */
    fun submitForm(call: suspend () -> Any?, successMsg: String) {
        lifecycleScope.launch {
            ApiCallAndNotifyAction(call, this@AdminActivity, successMsg)()
        }
    }

    fun updateRecord(id: Long, record: Map<String, Any?>, successMsg: String) {
        // The map is spread into pairs for bodyOf, in the map's own key order.
        val body = bodyOf(*record.map { Pair(it.key, it.value) }.toTypedArray())
        // Only a reference to invoke is passed, so the request runs when ApiCallAndNotifyAction
        // calls it.
        submitForm(UpdateUserAction(id, body)::invoke, successMsg)
    }

    suspend fun loadStatistics() {
        val result = apiCall { FetchStatisticsAction()() }
        result.exceptionOrNull()?.let { com.dranolio.diary.util.ToastUtil.showError(this, it, "统计数据加载失败") }
        // When the call fails, an AdminStatistics() built without arguments is used instead. Any
        // count missing from its maps, or from a null map, shows as "--".
        val st = result.getOrNull() ?: AdminStatistics()
        val user = st.user // Map<String, Int>?
        val content = st.content // Map<String, Int>?
        val opt = st.business // Map<String, Int>?

        val rows = listOf(
            createStatItem("用户总数", user?.get("total")),
            createStatItem("今日新增用户", user?.get("today_new")),
            createStatItem("正常账号", user?.get("active")),
            createStatItem("已禁用账号", user?.get("disabled")),
            createStatItem("管理员数", user?.get("admin")),

            createStatItem("科普文章（已发布）", content?.get("articles_published"), content?.get("articles")),
            createStatItem("眼科医院", content?.get("hospitals")),

            createStatItem("打卡记录", opt?.get("checkins")),
            createStatItem("手术记录", opt?.get("surgeries")),
            createStatItem("复查记录", opt?.get("rechecks")),
            createStatItem("用药记录", opt?.get("medications")),
            createStatItem("检查病例", opt?.get("exams")),
            createStatItem("费用记录", opt?.get("expenses")),
            createStatItem("视力自测", opt?.get("selftests"))
        )
        showRows(rows)
    }

    private fun createStatItem(label: String, value: Int?, total: Int? = null): Row {
        // With value 5 and no total the text is "5". With value 5 and total 9 it is "5 / 共 9". A
        // null value gives "--" even when a total is present.
        val valStr = when {
            value == null -> "--"
            total != null -> "$value / 共 $total"
            else -> "$value"
        }
        return Row(
            id = label.hashCode().toLong(),
            title = label,
            subtitle = valStr,
            iconRes = R.drawable.stat_svgrepo_com,
            iconTint = 2131034166,
            iconBackground = 2131034163
        )
    }

    fun showHospitalEditor2(h: Hospital?) {
        // A null hospital opens an empty form that creates a record. A non-null hospital opens a
        // form that updates that record.
        val isEdit = h != null
        DimensionUtils.showForm(this,
            if (isEdit) "编辑医院" else "新增医院",
            listOf(
                FormField("name", "医院名称 *", "如 市眼科医院", h?.name.orEmpty()),
                FormField("level", "等级", "如 三级甲等", h?.level.orEmpty()),
                FormField("province", "省份", "", h?.province.orEmpty()),
                FormField("city", "城市", "", h?.city.orEmpty()),
                FormField("address", "地址", "", h?.address.orEmpty()),
                FormField("phone", "电话", "", h?.phone.orEmpty()),
                FormField("business_hours", "门诊时间", "如 周一至周五 8:00-17:00", h?.businessHours.orEmpty()),
                FormField("latitude", "纬度", "如 30.65", h?.latitude?.let { if (it == it.toLong().toDouble()) it.toLong().toString() else it.toString() }.orEmpty(), FieldType.DOUBLE),
                FormField("longitude", "经度", "如 104.06", h?.longitude?.let { if (it == it.toLong().toDouble()) it.toLong().toString() else it.toString() }.orEmpty(), FieldType.DOUBLE),
                FormField("tags", "标签", "逗号分隔，如 近视防控,视光中心", h?.tags.orEmpty().joinToString(",")),
                FormField("departments", "科室", "逗号分隔", h?.departments.orEmpty().joinToString(",")),
                FormField("is_recommend", "是否推荐", "1 推荐 / 0 普通", (h?.isRecommend ?: 0).let { if (it == 1) "1" else "0" }, FieldType.INT),
            ),
            { values: Map<String, Any?> ->
                val record = linkedMapOf<String, Any>(
                    "name" to (values["name"] ?: ""),
                    "level" to (values["level"] ?: ""),
                    "province" to (values["province"] ?: ""),
                    "city" to (values["city"] ?: ""),
                    "address" to (values["address"] ?: ""),
                    "phone" to (values["phone"] ?: ""),
                    "business_hours" to (values["business_hours"] ?: ""),
                    "is_recommend" to (values["is_recommend"] ?: 0)
                )
                // Text fields missing from values are sent as empty strings and is_recommend as 0.
                // Latitude and longitude are added only when values holds them, so an empty
                // coordinate is left out of the request body.
                values["latitude"]?.let { record["latitude"] = it }
                values["longitude"]?.let { record["longitude"] = it }

                // Entries are trimmed and blanks dropped, so " a, ,b" becomes ["a", "b"].
                // All-blank input becomes an empty list, but the key is still sent.
                if (values["tags"] != null) record["tags"] = (values["tags"] as String?)?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList<String>()
                if (values["departments"] != null) record["departments"] = (values["departments"] as String?)?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList<String>()

                if (isEdit) {
                    // isEdit is true only when h is non-null, so h!! holds here.
                    submitForm(UpdateHospitalAction(h!!, bodyOf(*record.toList().toTypedArray<Pair<String, Any?>>()))::invoke, "已保存")
                } else {
                    submitForm(CreateHospitalAction(bodyOf(*record.toList().toTypedArray<Pair<String, Any?>>()))::invoke, "已新增")
                }
            }
        )
    }

    companion object {
        @JvmField val INITIAL_VALUE = 0
    }
}
