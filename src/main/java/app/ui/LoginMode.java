package app.ui;

/**
 * 登录方式。
 *
 * - [PASSWORD] 密码登录：第一个输入框是"邮箱 / 用户名"。
 * - [CODE] 验证码登录：第一个输入框是邮箱，第二个输入框是邮件验证码。
 * - [REGISTER] 注册：邮箱 + 验证码 + 昵称 + 密码 + 协议同意复选框。
 */
public enum LoginMode {
    /**
     * Listeners switch on ordinal 0, 1, 2, so keep this order.
     */
    PASSWORD,           // 密码登录（第一栏：邮箱 / 用户名）
    CODE,               // 验证码登录（第一栏：邮箱）
    REGISTER,           // 注册（邮箱 + 验证码 + 昵称 + 密码 + 协议同意）
}
