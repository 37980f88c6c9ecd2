/*
 * Runs a hospital detail screen. onCreate verifies every required child view and builds the
 * binding from the kept ones. It wires HospitalActionListener instances, each with a distinct int
 * code, onto the toolbar and five binding fields. It sets the title, then launches
 * loadHospitalDetail in the lifecycle scope with the id from the intent. buildMarkerUrl builds a
 * map marker link from a Hospital. openMap tries an app intent first, then a web URL. onDestroy
 * calls destroy on binding.o before the base class tears down.
 */
package com.dranolio.diary.ui.hospital;

import com.dranolio.diary.util.ToastUtil;

import views.HospitalDetailBinding;

import app.hospital.HospitalActionListener;
import app.hospital.HospitalDetailLoaderKt;

import com.dranolio.diary.util.CoroutineUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.dranolio.diary.data.Hospital;

import androidx.appcompat.app.AppCompatActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * binding is assigned only when every lookup in onCreate succeeds. Until then it is null, which is
 * why onDestroy wraps its use in a catch.
 */
@SuppressWarnings({"DataFlowIssue", "deprecation", "unused"})
// ============================================================
// 医院详情页 — Activity
// ============================================================

public final class HospitalDetailActivity extends AppCompatActivity {
    public static final int INITIAL_VALUE = 0;
    public HospitalDetailBinding binding;
    public Hospital hospital;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131427361, null, false);
        // 记录当前查找的视图 ID，缺失时用于报错
        int missingId = 2131230821;
        // Lookups run in binding order, and missingId is always set just before each search. A
        // break therefore names exactly the view that was absent.
        lookup:
        {
            MaterialButton navigateButton = (MaterialButton) ToastUtil.findChildViewById(view, 2131230821);
            if (navigateButton == null) break lookup;
            missingId = 2131230823;
            MaterialButton callButton = (MaterialButton) ToastUtil.findChildViewById(view, 2131230823);
            if (callButton == null) break lookup;
            missingId = 2131230825;
            MaterialButton aiChatButton = (MaterialButton) ToastUtil.findChildViewById(view, 2131230825);
            if (aiChatButton == null) break lookup;
            missingId = 2131230842;
            MaterialButton photosButton = (MaterialButton) ToastUtil.findChildViewById(view, 2131230842);
            if (photosButton == null) break lookup;
            missingId = 2131231287;
            MaterialToolbar toolbar = (MaterialToolbar) ToastUtil.findChildViewById(view, 2131231287);
            if (toolbar == null) break lookup;
            missingId = 2131231302;
            TextView addressText = (TextView) ToastUtil.findChildViewById(view, 2131231302);
            if (addressText == null) break lookup;
            missingId = 2131231303;
            // Three views (2131231303, 2131231341, 2131231360) must exist but are not kept in the
            // binding. A missing one still aborts with its id.
            if ((TextView) ToastUtil.findChildViewById(view, 2131231303) == null) break lookup;
            missingId = 2131231316;
            TextView departmentText = (TextView) ToastUtil.findChildViewById(view, 2131231316);
            if (departmentText == null) break lookup;
            missingId = 2131231317;
            TextView descriptionText = (TextView) ToastUtil.findChildViewById(view, 2131231317);
            if (descriptionText == null) break lookup;
            missingId = 2131231332;
            TextView levelText = (TextView) ToastUtil.findChildViewById(view, 2131231332);
            if (levelText == null) break lookup;
            missingId = 2131231335;
            TextView nameText = (TextView) ToastUtil.findChildViewById(view, 2131231335);
            if (nameText == null) break lookup;
            missingId = 2131231337;
            TextView noticeText = (TextView) ToastUtil.findChildViewById(view, 2131231337);
            if (noticeText == null) break lookup;
            missingId = 2131231340;
            TextView openMapText = (TextView) ToastUtil.findChildViewById(view, 2131231340);
            if (openMapText == null) break lookup;
            missingId = 2131231341;
            if ((TextView) ToastUtil.findChildViewById(view, 2131231341) == null) break lookup;
            missingId = 2131231359;
            TextView phoneText = (TextView) ToastUtil.findChildViewById(view, 2131231359);
            if (phoneText == null) break lookup;
            missingId = 2131231360;
            if ((TextView) ToastUtil.findChildViewById(view, 2131231360) == null) break lookup;
            missingId = 2131231383;
            WebView webView = (WebView) ToastUtil.findChildViewById(view, 2131231383);
            if (webView == null) break lookup;

            // The inflated top view must be a LinearLayout, or this cast throws.
            LinearLayout root = (LinearLayout) view;
            binding = new HospitalDetailBinding(root, navigateButton, callButton, aiChatButton, photosButton,
                    toolbar, addressText, departmentText, descriptionText, levelText, nameText, noticeText,
                    openMapText, phoneText, webView);
            setContentView(root);

            // 系统栏 inset 处理
            CoroutineUtils.applyTopInsets(binding.f, false);

            CoroutineUtils.applyRootInsets(binding.root);

            // Each listener receives this activity and a code from 0 to 5. The listener class maps
            // each code to its action, so reusing a code would make two views do the same thing.
            binding.f.setNavigationOnClickListener(new HospitalActionListener(this, 0));
            String title = getIntent().getStringExtra("hospital_name");
            // When the intent carries no name, a string resource supplies the toolbar title.
            if (title == null) title = getString(2131820727);
            binding.f.setTitle(title);

            binding.m.setOnClickListener(new HospitalActionListener(this, 1));
            binding.b.setOnClickListener(new HospitalActionListener(this, 2));

            binding.c.setOnClickListener(new HospitalActionListener(this, 3));

            binding.e.setOnClickListener(new HospitalActionListener(this, 4));

            binding.d.setOnClickListener(new HospitalActionListener(this, 5));

            // 从 Intent 获取 hospitalId
            long hospitalId = getIntent().getLongExtra("hospital_id", 0);
            // Listeners are already attached at this point. A missing extra, read as 0, or a
            // negative id shows a toast and finishes before any load is launched.
            if (hospitalId <= 0) {
                ToastUtil.showToast(this, "\u533b\u9662\u4fe1\u606f\u4e0d\u5b58\u5728");
                finish();
                return;
            }

            // 加载详情
            BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(this),
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, cont) -> HospitalDetailLoaderKt.loadHospitalDetail(hospitalId, this, cont)
            );
            // This return keeps the successful path from falling through to the exception below.
            return;
        }
        // This line is reached only through a break. getResourceName turns missingId into a
        // readable name and throws if the id is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /** 生成 amap.com 标记页 URL */
    public static String buildMarkerUrl(Hospital h) {
        // Null coordinates become 0 and a null name becomes empty. The name is URI-encoded so
        // spaces or ampersands cannot break the query. For example, longitude 116.4, latitude 39.9
        // and name "A B" give position=116.4,39.9&name=A%20B. Longitude always comes before
        // latitude.
        double lng = h.getLongitude() != null ? h.getLongitude() : 0;
        double lat = h.getLatitude() != null ? h.getLatitude() : 0;
        String name = h.getName() != null ? h.getName() : "";
        return "https://uri.amap.com/marker?position="
                + lng + "," + lat + "&name=" + Uri.encode(name)
                + "&src=diaryapp&coordinate=gaode";
    }

    // If starting the uri intent throws for any reason, such as no app handling it, a toast is
    // shown and fallbackUrl is opened instead. A failure of the fallback is caught and ignored, so
    // this method never throws. Both intents carry FLAG_ACTIVITY_NEW_TASK.
    public final void openMap(Uri uri, String fallbackUrl) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            ToastUtil.showToast(this, getString(2131820859));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Any throwable here, including one from a null binding, is caught so that super.onDestroy
        // always runs.
        try {
            binding.o.destroy();
        } catch (Throwable t) {
        }
        super.onDestroy();
    }
}
