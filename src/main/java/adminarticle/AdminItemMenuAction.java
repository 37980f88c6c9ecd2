/*
 * Handles the label picked in a per-item admin menu. The kind set at construction selects
 * hospital, article or user handling, target holds the item itself, and userId is that item's id,
 * which goes to every follow-up call. A matched label opens an editor or form or starts a server
 * call through submitForm or updateRecord. Any label that matches nothing opens a confirmation
 * dialog, and its confirm button runs an AdminDeleteAction of the matching kind.
 */
package adminarticle;

import com.dranolio.diary.R;

import android.content.Intent;

import com.dranolio.diary.data.Article;
import com.dranolio.diary.data.Hospital;
import com.dranolio.diary.data.User;
import com.dranolio.diary.ui.admin.AdminActivity;
import com.dranolio.diary.ui.admin.AdminArticleEditActivity;

import app.dialog.DimensionUtils;
import app.dialog.DismissCallbackListener;
import app.dialog.FormField;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AdminItemMenuAction
implements Function1 {
    public final int kind;
    public final AdminActivity activity;
    public final long userId;
    /**
     * Hospital, Article or User according to kind; each branch casts it only where it uses it, so
     * an object of the wrong type throws ClassCastException only at that point.
     */
    public final Object target;

    /**
     * Always builds the article branch (kind 1), with the article as target.
     */
    public AdminItemMenuAction(AdminActivity adminActivity, long l8, Article article) {
        this.kind = 1;
        this.activity = adminActivity;
        this.userId = l8;
        this.target = article;
    }

    @Override
    public final Object invoke(Object object) {
        AdminActivity adminActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        long id = this.userId;
        // kind 0 handles a hospital menu, 1 an article menu, anything else a user menu
        switch (this.kind) {
            case 0: {
                String action = (String) object;
                int initial = AdminActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(action, "action");
                // The edit label opens the hospital editor for the target; every other label, not
                // only delete, falls through to the delete confirmation.
                if (action.equals("\u7f16\u8f91")) {
                    adminActivity.showHospitalEditor2((Hospital) target);
                } else {
                    // Kind 1 makes the deferred action delete the hospital with this id. It runs
                    // only when the positive button is pressed; the negative button has no
                    // listener and just closes the dialog.
                    AdminDeleteAction deleteAction = new AdminDeleteAction(adminActivity, id, 1);
                    Intrinsics.checkNotNullParameter(adminActivity, "context");
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(adminActivity);
                    builder.setTitle("\u5220\u9664\u786e\u8ba4");
                    builder.setMessage("\u786e\u5b9a\u5220\u9664\u8fd9\u5bb6\u533b\u9662\u5417\uff1f");
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.confirm, new DismissCallbackListener(deleteAction, 0));
                    builder.show();
                }
                return unit;
            }
            case 1: {
                String action = (String) object;
                int initial = AdminActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(action, "action");
                // A string switch: the label's hashCode selects a case, then equals confirms it,
                // so a different label with the same hash fails equals and breaks out to the
                // delete fallback.
                int hashCode = action.hashCode();
                Article article = (Article) target;
                switch (hashCode) {
                    case -1947584664:
                        if (!action.equals("\u4e0b\u67b6\uff08\u8f6c\u4e3a\u8349\u7a3f\uff09")) {
                            break;
                        }
                        // Each server call goes in as a lambda that takes the continuation, so
                        // submitForm decides when it runs; the second argument is the message
                        // string passed with it.
                        adminActivity.submitForm(continuation -> SetArticleDraftCallKt.setArticleDraftCall(id, continuation), "\u5df2\u4e0b\u67b6");
                        return unit;
                    case 689234:
                        if (!action.equals("\u53d1\u5e03")) {
                            break;
                        }
                        adminActivity.submitForm(continuation -> PublishArticleCallKt.publishArticleCall(id, continuation), "\u5df2\u53d1\u5e03");
                        return unit;
                    case 1045307:
                        if (!action.equals("\u7f16\u8f91")) {
                            break;
                        }
                        // Editing puts the id in the article_id extra, unlike AdminClickListener's
                        // path, which starts the same editor with no extra.
                        adminActivity.startActivity(new Intent(adminActivity, AdminArticleEditActivity.class).putExtra("article_id", id));
                        return unit;
                    case 1050312:
                        if (!action.equals("\u7f6e\u9876")) {
                            break;
                        }
                        // Pinning and unpinning also pass the Article object, not only its id.
                        adminActivity.submitForm(continuation -> SetTopArticleCallKt.setTopArticleCall(id, article, continuation), "\u5df2\u7f6e\u9876");
                        return unit;
                    case 667371194:
                        if (!action.equals("\u53d6\u6d88\u7f6e\u9876")) {
                            break;
                        }
                        adminActivity.submitForm(continuation -> UnsetTopArticleCallKt.unsetTopArticleCall(id, article, continuation), "\u5df2\u53d6\u6d88\u7f6e\u9876");
                        return unit;
                    default:
                        break;
                }
                // Kind 2 falls to the default case of AdminDeleteAction, which deletes an article
                // for any kind other than 0 and 1.
                AdminDeleteAction deleteAction = new AdminDeleteAction(adminActivity, id, 2);
                Intrinsics.checkNotNullParameter(adminActivity, "context");
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(adminActivity);
                builder.setTitle("\u5220\u9664\u786e\u8ba4");
                builder.setMessage("\u786e\u5b9a\u5220\u9664\u8fd9\u7bc7\u6587\u7ae0\u5417\uff1f");
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.confirm, new DismissCallbackListener(deleteAction, 0));
                builder.show();
                return unit;
            }
            default: {
                String action = (String) object;
                int initial = AdminActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(action, "action");
                int hashCode = action.hashCode();
                switch (hashCode) {
                    case -839543102: {
                        if (!action.equals("\u4fee\u6539\u6635\u79f0\u4e0e\u59d3\u540d")) {
                            break;
                        }
                        // A null nickname or real name is shown as an empty string, so neither
                        // form field starts from null.
                        User user = (User) target;
                        String nickname = user.getNickname();
                        FormField nicknameField = new FormField("nickname", "\u7528\u6237\u540d / \u6635\u79f0 *", "",
                                nickname == null ? "" : nickname, null, 48);
                        String realName = user.getRealName();
                        FormField realNameField = new FormField("real_name", "\u771f\u5b9e\u59d3\u540d", "",
                                realName == null ? "" : realName, null, 48);
                        DimensionUtils.showForm(adminActivity, "\u4fee\u6539\u7528\u6237\u8d44\u6599",
                                CollectionsKt.listOf(new FormField[]{nicknameField, realNameField}),
                                new AdminFormHandler(adminActivity, id, 0));
                        return unit;
                    }
                    case -693746505:
                        if (!action.equals("\u8bbe\u4e3a\u7ba1\u7406\u5458")) {
                            break;
                        }
                        // Role changes send a one-entry map, with role set to admin or user,
                        // straight to updateRecord and show no form.
                        adminActivity.updateRecord(id, MapsKt.mapOf(new Pair("role", "admin")), "\u5df2\u8bbe\u4e3a\u7ba1\u7406\u5458");
                        return unit;
                    case -110603896:
                        if (!action.equals("\u964d\u4e3a\u666e\u901a\u7528\u6237")) {
                            break;
                        }
                        adminActivity.updateRecord(id, MapsKt.mapOf(new Pair("role", "user")), "\u5df2\u964d\u4e3a\u666e\u901a\u7528\u6237");
                        return unit;
                    case 671989802: {
                        if (!action.equals("\u542f\u7528\u8d26\u53f7")) {
                            break;
                        }
                        // Account status is sent as the integer 1 to enable and 0 to disable, not
                        // as a boolean.
                        Integer enabled = 1;
                        adminActivity.updateRecord(id, MapsKt.mapOf(new Pair("status", enabled)), "\u5df2\u542f\u7528");
                        return unit;
                    }
                    case 956613016: {
                        if (!action.equals("\u7981\u7528\u8d26\u53f7")) {
                            break;
                        }
                        Integer disabled = 0;
                        adminActivity.updateRecord(id, MapsKt.mapOf(new Pair("status", disabled)),
                                "\u5df2\u7981\u7528\uff0c\u8be5\u7528\u6237\u6240\u6709\u767b\u5f55\u7acb\u5373\u5931\u6548");
                        return unit;
                    }
                    case 1144057852:
                        if (!action.equals("\u91cd\u7f6e\u5bc6\u7801")) {
                            break;
                        }
                        // The dialog's text goes to AdminFormHandler kind 1, which applies the
                        // six-character minimum before it resets the password.
                        DimensionUtils.showInputWithDefaults(adminActivity, "\u91cd\u7f6e\u5bc6\u7801", "\u65b0\u5bc6\u7801 6-32 \u4f4d", null,
                                new AdminFormHandler(adminActivity, id, 1), 24);
                        return unit;
                    default:
                        break;
                }
                // Kind 0 makes the confirmed action delete the user with this id.
                AdminDeleteAction deleteAction = new AdminDeleteAction(adminActivity, id, 0);
                Intrinsics.checkNotNullParameter(adminActivity, "context");
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(adminActivity);
                builder.setTitle("\u5220\u9664\u786e\u8ba4");
                builder.setMessage("\u5c06\u5220\u9664\u8be5\u7528\u6237\u53ca\u5176\u5168\u90e8\u5065\u5eb7\u6570\u636e\uff0c\u4e0d\u53ef\u6062\u590d\u3002\u786e\u5b9a\u7ee7\u7eed\uff1f");
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.confirm, new DismissCallbackListener(deleteAction, 0));
                builder.show();
                return unit;
            }
        }
    }

    /**
     * General constructor: kind 0 expects a Hospital target, kind 1 an Article, and any other kind
     * a User.
     */
    public AdminItemMenuAction(AdminActivity adminActivity, Object object, long l8, int n8) {
        this.kind = n8;
        this.activity = adminActivity;
        this.target = object;
        this.userId = l8;
    }
}
