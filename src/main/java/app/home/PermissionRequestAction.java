package app.home;

import androidx.lifecycle.P_2;

import app.profile.LogoutHandler;
import app.profile.SettingsFragment;
import fragment.BaseFragment;
import functional.Unit;
import lambda.SuspendFunction0;
import coroutines.Coroutines;

/**
 * Selector 0 requests location permissions and needs a HomeFragment host. Any other selector runs
 * logout and needs a SettingsFragment host. A mismatched host throws ClassCastException.
 */
public final class PermissionRequestAction implements SuspendFunction0 {
    public final int selector;
    public final BaseFragment host;

    public PermissionRequestAction(int n, BaseFragment fragment) {
        this.selector = n;
        this.host = fragment;
    }

    @Override
    public final Object invoke() {
        if (this.selector != 0) {
            SettingsFragment settingsFragment = (SettingsFragment) this.host;
            Coroutines.launch(P_2.e(settingsFragment.getViewLifecycleOwner()), null, new LogoutHandler(settingsFragment, null), 3);
        } else {
            // Coarse and fine are requested together, so the result map has one entry for each.
            String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
            ((HomeFragment) this.host).resultLauncher.launch(permissions);
        }
        return Unit.INSTANCE;
    }
}
