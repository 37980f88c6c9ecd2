/*
 * Click handler for the admin screen whose mode decides what a click does: mode 0 closes the
 * activity, and any other mode opens an editor chosen by the activity's admin level.
 */
package adminarticle;

import android.content.Intent;
import android.view.View;

import com.dranolio.diary.ui.admin.AdminActivity;
import com.dranolio.diary.ui.admin.AdminArticleEditActivity;

public final class AdminClickListener
implements View.OnClickListener {
    public final AdminActivity activity;
    public final int mode;

    public AdminClickListener(AdminActivity adminActivity, int n8) {
        this.mode = n8;
        this.activity = adminActivity;
    }

    @Override
    public final void onClick(View view) {
        AdminActivity adminActivity = this.activity;
        switch (this.mode) {
            case 0: {
                int initial = AdminActivity.INITIAL_VALUE;
                adminActivity.finish();
                return;
            }
            default: {
                // Level 2 starts the article editor with no article_id extra, level 3 opens the
                // hospital editor with null instead of a hospital, and any other level ignores the
                // click.
                int level = adminActivity.adminLevel;
                if (level != 2) {
                    if (level == 3) {
                        adminActivity.showHospitalEditor2(null);
                    }
                } else {
                    adminActivity.startActivity(new Intent(adminActivity, AdminArticleEditActivity.class));
                }
                return;
            }
        }
    }
}
