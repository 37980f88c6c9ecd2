/*
 * Serves two MainActivity callbacks in one object. As an ActivityResultCallback it receives the
 * boolean result of a permission request and, when it is false, shows a dialog warning that
 * medication and check-up reminders will not pop up. As the bottom navigation listener, it maps
 * the selected item to a tab index and, in one transaction, shows that tab's fragment and hides
 * the rest. It then records the index in currentTab and, for the records tab, calls
 * openPendingRecordTab.
 */
package app.ui;

import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dranolio.diary.R;
import com.dranolio.diary.ui.MainActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationBarView;

import java.util.List;

/**
 * 通知权限请求的结果回调：未授权时弹窗提示提醒可能收不到。
 * 也是底部导航的选中回调：把该页的 Fragment 显示在 contentFrame 里。
 */
public final class NotificationPermissionCallback implements NavigationBarView.OnItemSelectedListener, ActivityResultCallback {
    public final MainActivity activity;

    public NotificationPermissionCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        // A granted result does nothing; only a false result shows the dialog.
        if (!((Boolean) obj).booleanValue()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setTitle("提醒可能收不到");
            builder.setMessage("没有通知权限，用药和复查提醒不会弹出来。\n可以随时到「我的 → 提醒设置」里重新开启。");
            builder.setPositiveButton("知道了", null);
            builder.show();
        }
    }

    /**
     * Shows the selected tab (0 home … 4 profile, in TAB_KEYS order) in contentFrame, hiding the
     * others; each tab's fragment is added once, under its TAB_KEYS tag, from tabController.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any id not listed, tab_home included, falls back to index 0.
        int index = id == R.id.tab_care ? 1 : id == R.id.tab_record ? 2 : id == R.id.tab_article ? 3 : id == R.id.tab_profile ? 4 : 0;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        for (int i = 0; i < MainActivity.TAB_KEYS.size(); i++) {
            String tag = (String) MainActivity.TAB_KEYS.get(i);
            Fragment fragment = fm.findFragmentByTag(tag);
            if (i != index) {
                if (fragment != null) tx.hide(fragment);
            } else if (fragment == null) {
                tx.add(activity.binding.contentFrame.getId(), (Fragment) ((List) activity.tabController.getValue()).get(i), tag);
            } else {
                tx.show(fragment);
            }
        }
        // commitNow applies the change before currentTab is updated and openPendingRecordTab runs,
        // so the records fragment is already added and visible by then.
        tx.commitNow();
        activity.currentTab = index;
        if (index == 2) {
            activity.openPendingRecordTab();
        }
        return true;
    }
}
