/*
 * A zero-argument callback shared by two fragments, with the selector choosing its behavior. Zero
 * launches the location permission request on a HomeFragment. Any other value starts a logout
 * coroutine in a SettingsFragment's view lifecycle scope.
 */
package app.home;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.profile.LogoutHandlerKt;
import app.profile.SettingsFragment;
import androidx.fragment.app.Fragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionRequestAction implements Function0 {
    public final int selector;
    public final Fragment host;

    public PermissionRequestAction(int n, Fragment fragment) {
        this.selector = n;
        this.host = fragment;
    }

    @Override
    public final Object invoke() {
        if (this.selector != 0) {
            // For non-zero selectors the host must be a SettingsFragment, or this cast throws.
            SettingsFragment settingsFragment = (SettingsFragment) this.host;
            // The job is bound to the view lifecycle scope, so it is cancelled if the fragment's
            // view is destroyed before logout finishes.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> LogoutHandlerKt.logout(settingsFragment, cont));
        } else {
            // Coarse and fine location are requested together in a single launch of the fragment's
            // resultLauncher.
            String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
            ((HomeFragment) this.host).resultLauncher.launch(permissions);
        }
        // Kotlin's Function0 must return a value, so Unit is returned.
        return Unit.INSTANCE;
    }
}
