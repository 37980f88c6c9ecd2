/*
 * Shows the profile settings screen. onCreateView inflates the layout and builds a binding only
 * when every required child is found, otherwise it throws with the first missing view's id.
 * onViewCreated sets up insets and scrolling, then bindViews hides the admin entry, wires a click
 * listener on each row and fills the theme, version, nickname and account text from Session.
 * onResume calls ProfileJobs.loadProfile whenever a view exists. Throwables from bindViews and
 * loadProfile are caught and shown as toasts rather than propagated.
 */
package app.profile;

import androidx.fragment.app.Fragment;
import app.databinding.FragmentSettingsBinding;
import com.dranolio.diary.util.CoroutineUtils;
import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import com.dranolio.diary.util.ToastUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.button.MaterialButton;
import com.dranolio.diary.R;
import com.dranolio.diary.data.Session;

import functional.Failure;
import functional.Result;
import kotlin.Unit;

public final class SettingsFragment extends Fragment {

    /**
     * Non-null only from onCreateView until onDestroyView. Each use re-reads the field and checks
     * it, so a call outside that window throws a NullPointerException instead of touching stale
     * views.
     */
    public FragmentSettingsBinding binding;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        FragmentSettingsBinding binding2 = binding;
        Intrinsics.checkNotNull(binding2);
        // Inset and scroll setup run outside the guarded block, so a failure here is not turned
        // into a toast and propagates out of onViewCreated.
        CoroutineUtils.applyInsets(2, binding2.contentLayout, true);
        FragmentSettingsBinding binding4 = binding;
        Intrinsics.checkNotNull(binding4);
        ScrollView scroll = binding4.scrollView;
        Intrinsics.checkNotNullExpressionValue(scroll, "scroll");
        FragmentSettingsBinding binding6 = binding;
        Intrinsics.checkNotNull(binding6);
        CoroutineUtils.attachScrollView(scroll, binding6.contentLayout);
        // Holds either Unit or a wrapped failure
        Object result;
        // Any Throwable from bindViews is captured. Listeners and text set before the failing step
        // stay in place, and the screen stays up with a toast instead of crashing.
        try {
            bindViews();
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = new Failure(th);
        }
        Throwable error = Result.exceptionOrNull(result);
        if (error != null) {
            // With no message, the toast falls back to the exception's simple class name. For
            // example, an IllegalStateException thrown without a message shows as the prefix
            // followed by IllegalStateException.
            String message = error.getMessage();
            if (message == null) {
                message = error.getClass().getSimpleName();
            }
            ToastUtil.showToast(this, "页面初始化异常：" + message);
        }
    }

    public final void bindViews() {
        FragmentSettingsBinding binding2 = binding;
        Intrinsics.checkNotNull(binding2);
        // The admin entry is hidden every time views are bound, regardless of Session state.
        binding2.adminEntry.setVisibility(View.GONE);
        FragmentSettingsBinding binding4 = binding;
        Intrinsics.checkNotNull(binding4);
        // Each clickable view gets its own SettingsClickListener with this fragment and a distinct
        // int from 0 to 10. That int is the only argument that differs between them.
        binding4.button.setOnClickListener(new SettingsClickListener(this, 0));
        FragmentSettingsBinding binding6 = binding;
        Intrinsics.checkNotNull(binding6);
        binding6.row4.setOnClickListener(new SettingsClickListener(this, 3));
        FragmentSettingsBinding binding8 = binding;
        Intrinsics.checkNotNull(binding8);
        binding8.row7.setOnClickListener(new SettingsClickListener(this, 4));
        FragmentSettingsBinding binding10 = binding;
        Intrinsics.checkNotNull(binding10);
        binding10.row6.setOnClickListener(new SettingsClickListener(this, 5));
        FragmentSettingsBinding binding12 = binding;
        Intrinsics.checkNotNull(binding12);
        binding12.row3.setOnClickListener(new SettingsClickListener(this, 6));
        FragmentSettingsBinding binding14 = binding;
        Intrinsics.checkNotNull(binding14);
        binding14.row8.setOnClickListener(new SettingsClickListener(this, 7));
        FragmentSettingsBinding binding16 = binding;
        Intrinsics.checkNotNull(binding16);
        // The theme text reflects Session at bind time. See getThemeLabel for how the stored mode
        // maps to a label.
        binding16.themeText.setText(getThemeLabel(Session.INSTANCE.getThemeMode()));
        FragmentSettingsBinding binding18 = binding;
        Intrinsics.checkNotNull(binding18);
        binding18.row5.setOnClickListener(new SettingsClickListener(this, 8));
        FragmentSettingsBinding binding20 = binding;
        Intrinsics.checkNotNull(binding20);
        binding20.row9.setOnClickListener(new SettingsClickListener(this, 9));
        FragmentSettingsBinding binding22 = binding;
        Intrinsics.checkNotNull(binding22);
        // requireContext throws if the fragment is not attached, and that exception would be
        // caught by the guard in onViewCreated.
        String str = requireContext().getResources().getString(R.string.app_version, "1.0.6");
        binding22.versionText.setText(str);
        FragmentSettingsBinding binding24 = binding;
        Intrinsics.checkNotNull(binding24);
        binding24.row10.setOnClickListener(new SettingsClickListener(this, 10));
        FragmentSettingsBinding binding26 = binding;
        Intrinsics.checkNotNull(binding26);
        binding26.avatar.setOnClickListener(new SettingsClickListener(this, 1));
        FragmentSettingsBinding binding28 = binding;
        Intrinsics.checkNotNull(binding28);
        binding28.row2.setOnClickListener(new SettingsClickListener(this, 2));
        FragmentSettingsBinding binding30 = binding;
        Intrinsics.checkNotNull(binding30);
        String nickname = Session.INSTANCE.getNickname();
        // TextUtils.isEmpty treats null and "" alike, so a missing nickname also shows the
        // placeholder.
        if (TextUtils.isEmpty(nickname)) {
            nickname = "未登录";
        }
        binding30.nicknameText.setText(nickname);
        FragmentSettingsBinding binding32 = binding;
        Intrinsics.checkNotNull(binding32);
        // The account line falls back from email to phone to "--". For example, a null email with
        // an empty phone shows "--", and an empty email with a phone set shows the phone.
        String email = Session.INSTANCE.getEmail();
        if (TextUtils.isEmpty(email)) {
            email = Session.INSTANCE.getPhone();
        }
        if (TextUtils.isEmpty(email)) {
            email = "--";
        }
        binding32.accountText.setText(email);
    }

    public final String getThemeLabel(String str) {
        // The comparison is null-safe. "light" and "dark" pick their own labels, and null or any
        // other string, such as an unrecognized mode, falls to the system theme label.
        String string = getString(Intrinsics.areEqual(str, "light") ? R.string.theme_light : Intrinsics.areEqual(str, "dark") ? R.string.theme_dark : R.string.theme_system);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view hierarchy while the fragment instance lives on.
        // onResume checks for this before using the binding.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skips loading while there is no view. The call runs on every resume, not just the first.
        if (binding != null) {
            // Holds either Unit or a wrapped failure
            Object result;
            // Only failures thrown synchronously by loadProfile are caught here and turned into a
            // toast with the same message fallback as onViewCreated.
            try {
                ProfileJobs.loadProfile(this);
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = new Failure(th);
            }
            Throwable error = Result.exceptionOrNull(result);
            if (error != null) {
                String message = error.getMessage();
                if (message == null) {
                    message = error.getClass().getSimpleName();
                }
                ToastUtil.showToast(this, "加载异常：" + message);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching to the container, because the fragment's returned view is
        // added by the fragment manager.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // missingId is set just before each lookup. When any findChildView returns null, it names
        // exactly the view that was not found.
        int missingId = R.id.button;
        MaterialButton button = (MaterialButton) ToastUtil.findChildView(view, R.id.button);
        if (button != null) {
            missingId = R.id.hidden_layout;
            LinearLayout hiddenLayout = (LinearLayout) ToastUtil.findChildView(view, R.id.hidden_layout);
            if (hiddenLayout != null) {
                missingId = R.id.content_layout;
                LinearLayout contentLayout = (LinearLayout) ToastUtil.findChildView(view, R.id.content_layout);
                if (contentLayout != null) {
                    missingId = R.id.row2;
                    LinearLayout row2 = (LinearLayout) ToastUtil.findChildView(view, R.id.row2);
                    if (row2 != null) {
                        missingId = R.id.avatar;
                        ImageView avatar = (ImageView) ToastUtil.findChildView(view, R.id.avatar);
                        if (avatar != null) {
                            missingId = R.id.row3;
                            LinearLayout row3 = (LinearLayout) ToastUtil.findChildView(view, R.id.row3);
                            if (row3 != null) {
                                missingId = R.id.row4;
                                LinearLayout row4 = (LinearLayout) ToastUtil.findChildView(view, R.id.row4);
                                if (row4 != null) {
                                    missingId = R.id.row5;
                                    LinearLayout row5 = (LinearLayout) ToastUtil.findChildView(view, R.id.row5);
                                    if (row5 != null) {
                                        missingId = R.id.row6;
                                        LinearLayout row6 = (LinearLayout) ToastUtil.findChildView(view, R.id.row6);
                                        if (row6 != null) {
                                            missingId = R.id.row7;
                                            LinearLayout row7 = (LinearLayout) ToastUtil.findChildView(view, R.id.row7);
                                            if (row7 != null) {
                                                missingId = R.id.row8;
                                                LinearLayout row8 = (LinearLayout) ToastUtil.findChildView(view, R.id.row8);
                                                if (row8 != null) {
                                                    missingId = R.id.row9;
                                                    LinearLayout row9 = (LinearLayout) ToastUtil.findChildView(view, R.id.row9);
                                                    if (row9 != null) {
                                                        missingId = R.id.row10;
                                                        LinearLayout row10 = (LinearLayout) ToastUtil.findChildView(view, R.id.row10);
                                                        if (row10 != null) {
                                                            // The layout root itself must be a ScrollView, or
                                                            // this cast throws. The same object is passed twice
                                                            // to the binding constructor.
                                                            ScrollView scrollView = (ScrollView) view;
                                                            missingId = R.id.theme_text;
                                                            TextView themeText = (TextView) ToastUtil.findChildView(view, R.id.theme_text);
                                                            if (themeText != null) {
                                                                missingId = R.id.text2;
                                                                TextView text2 = (TextView) ToastUtil.findChildView(view, R.id.text2);
                                                                if (text2 != null) {
                                                                    missingId = R.id.text3;
                                                                    TextView text3 = (TextView) ToastUtil.findChildView(view, R.id.text3);
                                                                    if (text3 != null) {
                                                                        missingId = R.id.text4;
                                                                        TextView text4 = (TextView) ToastUtil.findChildView(view, R.id.text4);
                                                                        if (text4 != null) {
                                                                            missingId = R.id.text5;
                                                                            TextView text5 = (TextView) ToastUtil.findChildView(view, R.id.text5);
                                                                            if (text5 != null) {
                                                                                missingId = R.id.text6;
                                                                                TextView text6 = (TextView) ToastUtil.findChildView(view, R.id.text6);
                                                                                if (text6 != null) {
                                                                                    missingId = R.id.text7;
                                                                                    TextView text7 = (TextView) ToastUtil.findChildView(view, R.id.text7);
                                                                                    if (text7 != null) {
                                                                                        missingId = R.id.text8;
                                                                                        TextView text8 = (TextView) ToastUtil.findChildView(view, R.id.text8);
                                                                                        if (text8 != null) {
                                                                                            missingId = R.id.version;
                                                                                            TextView version = (TextView) ToastUtil.findChildView(view, R.id.version);
                                                                                            if (version != null) {
                                                                                                missingId = R.id.nickname;
                                                                                                TextView nickname = (TextView) ToastUtil.findChildView(view, R.id.nickname);
                                                                                                if (nickname != null) {
                                                                                                    missingId = R.id.email;
                                                                                                    TextView email = (TextView) ToastUtil.findChildView(view, R.id.email);
                                                                                                    if (email != null) {
                                                                                                        // The binding is stored only after every lookup
                                                                                                        // succeeded, so a partly found layout never leaves a
                                                                                                        // half-filled binding behind.
                                                                                                        this.binding = new FragmentSettingsBinding(scrollView, button, hiddenLayout, contentLayout, row2, avatar, row3, row4, row5, row6, row7, row8, row9, row10, scrollView, themeText, text2, text3, text4, text5, text6, text7, text8, version, nickname, email);
                                                                                                        Intrinsics.checkNotNullExpressionValue(scrollView, "getRoot(...)");
                                                                                                        return scrollView;
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when any lookup fails. For example, if row5 is absent, missingId was last set to
        // R.id.row5, and getResourceName yields its full resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
