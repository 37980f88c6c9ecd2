/*
 * Click handler for the settings screen, with the branch chosen by which. Branches confirm logout,
 * open the profile-edit (twice), reminder, admin and change-password activities, and show badges
 * or statistics through ProfileJobs. Others pick a theme, ask the host activity for an update
 * check, or show an about message by default. Most branches use requireContext, so clicks must
 * arrive while the fragment is attached.
 */
package app.profile;


import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.home.PermissionRequestAction;
import app.dialog.DismissCallbackListener;
import app.dialog.DimensionUtils;
import app.dialog.OptionClickListener;
import app.update.AppUpdater;

import com.dranolio.diary.R;
import com.dranolio.diary.data.ApiClient;
import com.dranolio.diary.data.Session;
import com.dranolio.diary.ui.MainActivity;
import com.dranolio.diary.ui.admin.AdminActivity;
import com.dranolio.diary.ui.profile.ChangePasswordActivity;
import com.dranolio.diary.ui.profile.ProfileEditActivity;
import com.dranolio.diary.ui.reminder.ReminderSettingsActivity;

import kotlin.collections.CollectionsKt;





import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;


public final class SettingsClickListener implements View.OnClickListener {
    public final int which;

    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment settingsFragment, int which) {
        this.which = which;
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.fragment;
        switch (this.which) {
            case 0:
                Context context = settingsFragment.requireContext();
                // The logout action only runs from the dialog's positive button, through
                // DismissCallbackListener. The negative button has no listener and just closes the
                // dialog.
                PermissionRequestAction logoutAction = new PermissionRequestAction(1, settingsFragment);
                MaterialAlertDialogBuilder confirmBuilder = new MaterialAlertDialogBuilder(context);
                confirmBuilder.setTitle("退出登录");
                confirmBuilder.setMessage("确定要退出当前账号吗？");
                confirmBuilder.setNegativeButton(R.string.common_close, null);
                confirmBuilder.setPositiveButton(R.string.confirm, new DismissCallbackListener(logoutAction, 0));
                confirmBuilder.show();
                return;
            case 1:
                Context context2 = settingsFragment.requireContext();
                settingsFragment.startActivity(new Intent(context2, ProfileEditActivity.class));
                return;
            case 2:
                Context context3 = settingsFragment.requireContext();
                settingsFragment.startActivity(new Intent(context3, ProfileEditActivity.class));
                return;
            case 3:
                ProfileJobs.showBadges(settingsFragment);
                return;
            case 4:
                ProfileJobs.showStatistics(settingsFragment);
                return;
            case 5:
                Context context4 = settingsFragment.requireContext();
                settingsFragment.startActivity(new Intent(context4, ReminderSettingsActivity.class));
                return;
            case 6:
                Context context5 = settingsFragment.requireContext();
                settingsFragment.startActivity(new Intent(context5, AdminActivity.class));
                return;
            case 7:
                // The three mode keys; labels are built in the same order so a dialog index maps
                // back to a key.
                List<String> modes = CollectionsKt.listOf(new String[]{"system", "light", "dark"});
                // collectionSizeOrDefault supplies the initial capacity, which is 3 for this list.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(modes, 10));
                Iterator<String> it = modes.iterator();
                while (it.hasNext()) {
                    arrayList.add(settingsFragment.getThemeLabel(it.next()));
                }
                String[] labels = (String[]) arrayList.toArray(new String[0]);
                // A saved mode not in the list gives -1 and falls back to index 0, so "system" is
                // preselected.
                int indexOf = modes.indexOf(Session.INSTANCE.getThemeMode());
                if (indexOf < 0) {
                    indexOf = 0;
                }
                Context context6 = settingsFragment.requireContext();
                MaterialAlertDialogBuilder titleOnly = new MaterialAlertDialogBuilder(context6);
                titleOnly.setTitle(R.string.settings_theme);
                CharSequence[] items = labels;
                int checkedIndex = indexOf;
                // The same modes list goes to the listener, so the chosen index can be turned back
                // into a mode key.
                OptionClickListener listener = new OptionClickListener(modes, 1, settingsFragment);
                titleOnly.setSingleChoiceItems(items, checkedIndex, listener);
                titleOnly.setNegativeButton(R.string.common_close, null);
                titleOnly.show();
                return;
            case 8:
                Context context7 = settingsFragment.requireContext();
                settingsFragment.startActivity(new Intent(context7, ChangePasswordActivity.class));
                return;
            case 9:
                // Ask the hosting MainActivity, if any, to check for an update.
                MainActivity hostActivity = null;
                // getActivity may be null or a different activity type. Only a MainActivity with a
                // non-null updateManager triggers the check, and otherwise the click does nothing.
                android.app.Activity host = settingsFragment.getActivity();
                if (host instanceof MainActivity) {
                    hostActivity = (MainActivity) host;
                }
                if (hostActivity != null) {
                    AppUpdater controller = hostActivity.updateManager;
                    if (controller != null) {
                        // Called with true.
                        controller.checkForUpdate(true);
                        return;
                    }
                    return;
                }
                return;
            default:
                Context context8 = settingsFragment.requireContext();
                String appLabel = settingsFragment.getString(R.string.common_app_name);
                Intrinsics.checkNotNullExpressionValue(appLabel, "getString(...)");
                String baseUrl = ApiClient.INSTANCE.baseUrl();
                Session session = Session.INSTANCE;
                String nickname = session.getNickname();
                String email = session.getEmail();
                // The email is shown unless it is blank, in which case the phone number is used
                // instead.
                String identity = StringsKt.isBlank(email) ? session.getPhone() : email;
                // The message combines a fixed client label, the backend base URL, the nickname
                // and the account identity in parentheses.
                DimensionUtils.showMessage(context8, appLabel,
                        new StringBuilder("睛护日记 Android 客户端 1.0.6\n后端服务：" + baseUrl
                                + "\n当前账号：" + nickname + "（")
                                .append((Object) identity)
                                .append("）")
                                .toString());
                return;
        }
    }
}
