/*
 * Routes one Function1 callback to one of five behaviours picked by kind, and each branch casts
 * target to the screen it acts on. Kind 0 handles back presses in MainActivity. Kind 1 finds the
 * tapped admin row by id in the user, article or hospital list that adminActivity.adminLevel
 * selects, then opens an action sheet through DimensionUtils.showActions with an
 * AdminItemMenuAction for the follow-up. Kinds 2 and 4 or more start article or hospital detail
 * screens from the row's id and title, and kind 3 opens a duration input for a care task. Every
 * branch returns Unit.INSTANCE.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dranolio.diary.R;
import com.dranolio.diary.data.Article;
import com.dranolio.diary.data.CareTaskItem;
import com.dranolio.diary.data.Hospital;
import com.dranolio.diary.data.User;
import com.dranolio.diary.ui.MainActivity;
import com.dranolio.diary.ui.admin.AdminActivity;
import com.dranolio.diary.ui.article.ArticleDetailActivity;
import com.dranolio.diary.ui.hospital.HospitalDetailActivity;
import com.dranolio.diary.ui.hospital.HospitalListActivity;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.dialog.DimensionUtils;
import app.dialog.Row;
import app.care.DiaryOverviewFragment;
import app.chips.PhraseFragment;
import adminarticle.AdminItemMenuAction;
import app.presenter.LocationPresenter;
import com.dranolio.diary.databinding.ActivityMainBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * 按 [kind] 区分的回调：
 * 0 = 主页返回键，1 = 管理后台行菜单，2 = 打开文章详情，
 * 3 = 记录打卡时长，其他 = 打开医院详情。
 */
public final class ListRowClickHandler implements Function1 {
    /**
     * Selects the branch in invoke. It must agree with the runtime type of target, or that
     * branch's cast throws ClassCastException.
     */
    public final int kind;
    /**
     * The object the callback acts on: MainActivity for kind 0, AdminActivity for 1,
     * PhraseFragment for 2, DiaryOverviewFragment for 3 and HospitalListActivity for any other
     * kind.
     */
    public final Object target;

    public ListRowClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // Here obj is the OnBackPressedCallback receiver of the addCallback lambda; it is
                // null-checked and not used further.
                OnBackPressedCallback addCallback = (OnBackPressedCallback) obj;
                Intrinsics.checkNotNullParameter(addCallback, "$this$addCallback");
                MainActivity mainActivity = (MainActivity) this.target;
                // Back on any tab other than 0 switches to the home tab. Only tab 0
                // finishes the activity.
                if (mainActivity.currentTab != 0) {
                    ActivityMainBinding bnd = mainActivity.binding;
                    // Reading binding before the activity has set it throws
                    // UninitializedPropertyAccessException; the throw null after it is never
                    // reached, because that call always throws.
                    if (bnd == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((BottomNavigationView) bnd.bottomNav).setSelectedItemId(R.id.tab_home);
                } else {
                    // On the home tab, back closes MainActivity instead of switching tabs.
                    mainActivity.finish();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Row row = (Row) obj;
                Intrinsics.checkNotNullParameter(row, "row");
                AdminActivity adminActivity = (AdminActivity) this.target;
                // The row id is matched by adminLevel against users (1), articles (2) or hospitals
                // (3). Any other level, or no matching item, leaves the tap without effect.
                long rowId = row.id;
                int disabled = 0;
                if (adminActivity.adminLevel == 1) {
                    User user2 = null;
                    // Linear search for the first user whose boxed id equals rowId; users with a
                    // null id never match.
                    for (Object item : adminActivity.users) {
                        Long id = ((User) item).getId();
                        if (id != null && id.longValue() == rowId) {
                            user2 = (User) item;
                            break;
                        }
                    }
                    if (user2 != null) {
                        Long id2 = user2.getId();
                        if (id2 == null) {
                            return Unit.INSTANCE;
                        }
                        long longValue = id2.longValue();
                        Integer status = user2.getStatus();
                        // A null status counts as 1, so only an explicit 0 marks the account
                        // disabled. That flips the second menu entry to 启用账号 and the status label
                        // to 已禁用.
                        if ((status != null ? status.intValue() : 1) == 0) {
                            disabled = 1;
                        }
                        // Five entries: edit names, the enable/disable toggle, the admin-role
                        // toggle, reset password, and delete the user with all data. The role
                        // toggle offers demotion only when role equals "admin" exactly.
                        List menuItems = CollectionsKt.listOf(new String[]{"修改昵称与姓名", disabled != 0 ? "启用账号" : "禁用账号", Intrinsics.areEqual(user2.getRole(), "admin") ? "降为普通用户" : "设为管理员", "重置密码", "删除用户及全部数据"});
                        String nickname = user2.getNickname();
                        if (nickname == null) {
                            nickname = "";
                        }
                        String email = user2.getEmail();
                        String emailText = email != null ? email : "";
                        // A null or blank email, and likewise phone, is shown as an em dash so no
                        // detail line is left empty.
                        if (StringsKt.isBlank(emailText)) {
                            emailText = "—";
                        }
                        String phone = user2.getPhone();
                        String phoneText = phone != null ? phone : "";
                        if (StringsKt.isBlank(phoneText)) {
                            phoneText = "—";
                        }
                        String roleLabel = Intrinsics.areEqual(user2.getRole(), "admin") ? "管理员" : "普通用户";
                        String statusLabel = disabled != 0 ? "已禁用" : "正常";
                        String createdAt = user2.getCreatedAt();
                        // Example: a user with null email and phone, role "admin" and status 0
                        // gets the lines 邮箱：—, 手机号：—, 角色：管理员 and 状态：已禁用, and a null createdAt
                        // leaves the last line ending after its label.
                        DimensionUtils.showActions(adminActivity, nickname, "邮箱：" + emailText + "\n手机号：" + phoneText + "\n角色：" + roleLabel + "\n状态：" + statusLabel + "\n注册时间：" + (createdAt != null ? createdAt : ""), menuItems, new AdminItemMenuAction(adminActivity, user2, longValue, 2));
                        return Unit.INSTANCE;
                    }
                } else if (adminActivity.adminLevel == 2) {
                    Article article = null;
                    for (Object item : adminActivity.articles) {
                        Long id = ((Article) item).getId();
                        if (id != null && id.longValue() == rowId) {
                            article = (Article) item;
                            break;
                        }
                    }
                    if (article != null) {
                        Long id = article.getId();
                        if (id == null) {
                            return Unit.INSTANCE;
                        }
                        long longValue = id.longValue();
                        // Only the exact status "published" counts as published. Any other value,
                        // null included, is shown as 草稿 and offers 发布.
                        boolean published = Intrinsics.areEqual(article.getStatus(), "published");
                        String statusToggle = published ? "下架（转为草稿）" : "发布";
                        Integer topVal = article.isTop();
                        // isTop is an Integer flag in which only 1 means pinned. A null counts as
                        // 0, so the third entry then offers 置顶.
                        List menuItems = CollectionsKt.listOf(new String[]{"编辑", statusToggle, (topVal != null ? topVal.intValue() : 0) == 1 ? "取消置顶" : "置顶", "删除"});
                        String title = article.getTitle();
                        if (title == null) {
                            title = "";
                        }
                        String category = article.getCategory();
                        if (category == null) {
                            category = "";
                        }
                        String statusLabel = published ? "已发布" : "草稿";
                        Integer saveVal = article.getViewCount();
                        // A null view count is shown as 0.
                        int views = saveVal != null ? saveVal.intValue() : 0;
                        String summary = article.getSummary();
                        String summaryText = summary != null ? summary : "";
                        // The summary follows a blank line after the status fields. A null summary
                        // leaves the message ending in the two newlines.
                        DimensionUtils.showActions(adminActivity, title, "分类：" + category + "\n状态：" + statusLabel + "\n阅读量：" + views + "\n\n" + summaryText, menuItems, new AdminItemMenuAction(adminActivity, longValue, article));
                        return Unit.INSTANCE;
                    }
                } else if (adminActivity.adminLevel == 3) {
                    Hospital hospital = null;
                    for (Object item : adminActivity.hospitals) {
                        Long idVal = ((Hospital) item).getId();
                        if (idVal != null && idVal.longValue() == rowId) {
                            hospital = (Hospital) item;
                            break;
                        }
                    }
                    if (hospital != null) {
                        Long idVal = hospital.getId();
                        if (idVal == null) {
                            return Unit.INSTANCE;
                        }
                        long id3 = idVal.longValue();
                        String name = hospital.getName();
                        if (name == null) {
                            name = "";
                        }
                        String city = hospital.getCity();
                        if (city == null) {
                            city = "";
                        }
                        String address = hospital.getAddress();
                        if (address == null) {
                            address = "";
                        }
                        String level = hospital.getLevel();
                        if (level == null) {
                            level = "";
                        }
                        // A null level becomes "" first and then goes through the same e_2.h0 dash

                        // test.
                        if (StringsKt.isBlank(level)) {
                            // A null or blank level is shown as a hyphen.
                            level = "-";
                        }
                        String phoneNumber = hospital.getPhone();
                        String phoneText = phoneNumber != null ? phoneNumber : "";
                        // Phone gets the same rule: null or blank becomes "-".
                        String phoneLabel = StringsKt.isBlank(phoneText) ? "-" : phoneText;
                        List menuItems = CollectionsKt.listOf(new String[]{"编辑", "删除"});
                        // Hospital rows offer only edit and delete. The AdminItemMenuAction gets
                        // the hospital, its unboxed id and a selector value of 0.
                        DimensionUtils.showActions(adminActivity, name, "城市：" + city + "\n地址：" + address + "\n等级：" + level + "\n电话：" + phoneLabel, menuItems, new AdminItemMenuAction(adminActivity, hospital, id3, 0));
                        return Unit.INSTANCE;
                    }
                }
                // Reached when adminLevel is not 1 to 3 or no item carries the row's id.
                return Unit.INSTANCE;
            }
            case 2: {
                Row row = (Row) obj;
                Intrinsics.checkNotNullParameter(row, "row");
                Fragment baseFragment = (PhraseFragment) this.target;
                // requireContext throws if the fragment is not attached, so this callback must
                // only fire while the fragment is added.
                Context context = baseFragment.requireContext();
                // The detail screen receives the row's id as a long extra under article_id, plus
                // its title under article_title.
                baseFragment.startActivity(new Intent(context, ArticleDetailActivity.class).putExtra("article_id", row.id).putExtra("article_title", row.title));
                return Unit.INSTANCE;
            }
            case 3: {
                Row row = (Row) obj;
                Intrinsics.checkNotNullParameter(row, "row");
                DiaryOverviewFragment diaryOverviewFragment = (DiaryOverviewFragment) this.target;
                // row.id is boxed to a Long for the taskById lookup; a row with no task entry does
                // nothing.
                CareTaskItem careTaskItem = (CareTaskItem) diaryOverviewFragment.taskById.get(row.id);
                if (careTaskItem != null) {
                    String title = careTaskItem.getTitle();
                    if (title == null) {
                        title = "打卡";
                    }
                    Integer targetMinutes = careTaskItem.getTargetMinutes();
                    // The prefill is the task's target minutes when positive, else 15. Example: a
                    // target of 30 prefills "30", and a null or 0 target prefills "15".
                    int minutes = targetMinutes != null ? targetMinutes.intValue() : 0;
                    // The dialog title is the task title, or 打卡 when it is null, plus the duration
                    // suffix. The input goes to a LocationPresenter built with the fragment,
                    // selector 2 and the task.
                    DimensionUtils.showInput(diaryOverviewFragment.requireContext(), title + " · 记录时长", "分钟", minutes > 0 ? String.valueOf(minutes) : "15", true, new LocationPresenter(diaryOverviewFragment, 2, careTaskItem));
                }
                return Unit.INSTANCE;
            }
            default: {
                Row row = (Row) obj;
                Intrinsics.checkNotNullParameter(row, "row");
                HospitalListActivity hospitalListActivity = (HospitalListActivity) this.target;
                // The default branch covers kind 4 and any other value, passing the row id as
                // hospital_id and its title as hospital_name.
                hospitalListActivity.startActivity(new Intent(hospitalListActivity, HospitalDetailActivity.class).putExtra("hospital_id", row.id).putExtra("hospital_name", row.title));
                return Unit.INSTANCE;
            }
        }
    }
}
