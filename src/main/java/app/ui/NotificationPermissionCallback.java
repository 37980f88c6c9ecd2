package app.ui;

import com.dranolio.diary.ui.MainActivity;

/**
 * 通知权限请求的结果回调：未授权时弹窗提示提醒可能收不到。
 */
public final class NotificationPermissionCallback implements n1.j, e.b_2 {
    public final MainActivity activity;

    public NotificationPermissionCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void a(Object obj) {
        // The dialog appears only when the grant result is false. A null result throws on
        // unboxing.
        if (!((Boolean) obj).booleanValue()) {
            K2.p_2 builder = new f1.b_2(activity);
            ((i.b_2) builder.c).d = "提醒可能收不到";
            ((i.b_2) builder.c).f = "没有通知权限，用药和复查提醒不会弹出来。\n可以随时到「我的 → 提醒设置」里重新开启。";
            ((i.b_2) builder.c).g = "知道了";
            ((i.b_2) builder.c).h = null;
            builder.d();
        }
    }
}
