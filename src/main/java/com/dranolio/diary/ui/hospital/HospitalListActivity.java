/*
 * Shows a searchable, pull-to-refresh list of hospitals. onCreate validates the child views and
 * builds the binding. It gives the list a vertical LinearLayoutManager and the shared adapter. It
 * registers a SearchTextWatcher and a RefreshListener, each holding this activity, and then starts
 * a load with an empty keyword. Every load goes through loadHospitals, which cancels the previous
 * loadJob before launching LoadHospitalsJobKt.loadHospitals in the lifecycle scope.
 */
package com.dranolio.diary.ui.hospital;

import com.dranolio.diary.util.ToastUtil;

import app.listeners.RefreshListener;

import layouts.HospitalListBinding;

import app.ui.ListRowClickHandler;

import app.dialog.RowAdapter;

import app.hospital.LoadHospitalsJobKt;

import com.dranolio.diary.util.CoroutineUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AppCompatActivity;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.chips.SearchTextWatcher;

@SuppressWarnings({"ExtractMethodRecommender", "DataFlowIssue", "deprecation"})
// ============================================================
// 医院列表页
// ============================================================

public final class HospitalListActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;
    public HospitalListBinding binding;
    // The adapter is created when the activity is constructed, before onCreate. Its click handler
    // holds this activity, and onCreate attaches this same instance to the list, so it must not be
    // replaced.
    public final RowAdapter adapter = new RowAdapter(2, new ListRowClickHandler(4, this));
    public Job searchJob;
    // The running load; a newer load cancels it, so an older answer never lands after a newer one.
    public Job loadJob;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131427362, null, false);
        // 记录当前查找的视图 ID，缺失时用于报错
        int missingId = 2131230942;
        // Each lookup sets missingId before searching, so a break leaves the id of the first
        // absent view for the exception below.
        lookup:
        {
            TextInputEditText searchInput = (TextInputEditText) ToastUtil.findChildViewById(view, 2131230942);
            if (searchInput == null) break lookup;
            missingId = 2131231176;
            RecyclerView recyclerView = (RecyclerView) ToastUtil.findChildViewById(view, 2131231176);
            if (recyclerView == null) break lookup;
            missingId = 2131231248;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ToastUtil.findChildViewById(view, 2131231248);
            if (swipeRefresh == null) break lookup;
            missingId = 2131231287;
            MaterialToolbar toolbar = (MaterialToolbar) ToastUtil.findChildViewById(view, 2131231287);
            if (toolbar == null) break lookup;
            missingId = 2131231318;
            TextView emptyText = (TextView) ToastUtil.findChildViewById(view, 2131231318);
            if (emptyText == null) break lookup;

            // The inflated top view must be a LinearLayout, or this cast throws.
            LinearLayout root = (LinearLayout) view;
            binding = new HospitalListBinding(root, searchInput, recyclerView, swipeRefresh, toolbar, emptyText);
            setContentView(root);

            // 系统栏 inset 处理
            CoroutineUtils.applyToolbarInsets(3, (MaterialToolbar) binding.toolbar, false);

            CoroutineUtils.applyRootInsets((LinearLayout) binding.root);

            ((MaterialToolbar) binding.toolbar).setNavigationOnClickListener(v -> finish());

            // RecyclerView 配置
            ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(this));
            ((RecyclerView) binding.recyclerView).setAdapter(adapter);

            // 搜索输入
            ((TextInputEditText) binding.searchInput).addTextChangedListener(new SearchTextWatcher(this, 1));

            // 下拉刷新
            ((SwipeRefreshLayout) binding.swipeRefresh).setOnRefreshListener(new RefreshListener(5, this));

            // The first load runs only after the adapter and listeners are in place, and it uses
            // an empty keyword.
            loadHospitals("");
            return;
        }
        // This line is reached only through a break. getResourceName turns the recorded id into
        // its resource name and throws if the id is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    // Each call launches a new job in the lifecycle scope, which cancels it when the activity is
    // destroyed. An earlier call's job still running is cancelled first.
    public final void loadHospitals(String keyword) {
        // cancel(null) passes no specific cause. Cancellation is cooperative, so the old job stops
        // at its next suspension point rather than immediately, while the new job starts at once.
        if (loadJob != null) loadJob.cancel(null);
        loadJob = BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, cont) -> LoadHospitalsJobKt.loadHospitals(this, keyword, cont)
        );
    }
}
