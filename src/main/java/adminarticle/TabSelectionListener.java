/*
 * Routes tab events from a Material TabLayout to one of two screens, chosen by temp: 0 drives an
 * AdminActivity and any other value a MedicalRecordFragment. On selection the tab's position is
 * written into the target's state and the target reloads. Reselection reloads only the fragment,
 * and unselection only checks its argument.
 */
package adminarticle;

import app.records.MedicalRecordFragment;

import com.dranolio.diary.ui.admin.AdminActivity;
import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    /**
     * Selects the behaviour: 0 means need must be an AdminActivity, any other value a
     * MedicalRecordFragment, otherwise the cast throws ClassCastException at the first event.
     */
    public final int temp;
    public final Object need;

    public TabSelectionListener(int temp, Object need) {
        this.temp = temp;
        this.need = need;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        switch (temp) {
            case 0:
                // The tab position becomes the admin level and the page resets to 1 before
                // refreshContent runs, so changing level reloads from the first page.
                Intrinsics.checkNotNullParameter(tab, "t");
                ((AdminActivity) need).adminLevel = tab.getPosition();
                ((AdminActivity) need).page = 1;
                ((AdminActivity) need).refreshContent();
                return;
            default:
                Intrinsics.checkNotNullParameter(tab, "tab");
                ((MedicalRecordFragment) need).pageIndex = tab.getPosition();
                ((MedicalRecordFragment) need).reloadRecords();
                return;
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        switch (temp) {
            case 0:
                Intrinsics.checkNotNullParameter(tab, "t");
                return;
            default:
                Intrinsics.checkNotNullParameter(tab, "tab");
                return;
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        switch (temp) {
            case 0:
                Intrinsics.checkNotNullParameter(tab, "t");
                return;
            // Reselecting the current tab reloads the records again with the unchanged pageIndex.
            default:
                Intrinsics.checkNotNullParameter(tab, "tab");
                ((MedicalRecordFragment) need).reloadRecords();
                return;
        }
    }
}
