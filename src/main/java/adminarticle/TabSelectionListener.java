package adminarticle;

import app.records.MedicalRecordFragment;

import com.dranolio.diary.ui.admin.AdminActivity;

/**
 * temp picks the owner type: 0 means need is an AdminActivity, any other value a
 * MedicalRecordFragment. A mismatched need fails with ClassCastException on the first event.
 */
public final class TabSelectionListener implements x1.c_2 {
    public final int temp;
    public final Object need;

    public TabSelectionListener(int temp, Object need) {
        this.temp = temp;
        this.need = need;
    }

    @Override
    public final void a(x1.f tab) {
        switch (temp) {
            case 0:
                p2.h_2.f(tab, "t");
                ((AdminActivity) need).adminLevel = tab.b;
                ((AdminActivity) need).page = 1;
                ((AdminActivity) need).refreshContent();
                return;
            default:
                p2.h_2.f(tab, "tab");
                ((MedicalRecordFragment) need).pageIndex = tab.b;
                ((MedicalRecordFragment) need).reloadRecords();
                return;
        }
    }

    @Override
    public final void b(x1.f tab) {
        switch (temp) {
            case 0:
                p2.h_2.f(tab, "t");
                return;
            default:
                p2.h_2.f(tab, "tab");
                return;
        }
    }

    @Override
    public final void c(x1.f tab) {
        switch (temp) {
            case 0:
                p2.h_2.f(tab, "t");
                return;
            default:
                p2.h_2.f(tab, "tab");
                ((MedicalRecordFragment) need).reloadRecords();
                return;
        }
    }
}
