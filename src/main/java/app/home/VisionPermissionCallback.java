/*
 * Acts for HomeFragment both as the result callback of the location permission request and as the
 * swipe-to-refresh listener. A result with at least one granted permission triggers
 * refreshLocation. Otherwise it shows a toast and sets a fallback location label. Pulling to
 * refresh launches RefreshVisionJob in the view lifecycle scope.
 */
package app.home;

import java.util.Collection;
import java.util.Map;

import com.dranolio.diary.util.ToastUtil;
import databinding.VisionFragmentBinding;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class VisionPermissionCallback
implements ActivityResultCallback<Map<String, Boolean>>,
SwipeRefreshLayout.OnRefreshListener {
    public final HomeFragment fragment;

    public VisionPermissionCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> object) {
        Map granted = (Map) object;
        Collection collection = granted.values();
        HomeFragment homeFragment = this.fragment;
        // Any granted location permission is enough to refresh the location
        if (collection == null || !collection.isEmpty()) {
            for (Object value : collection) {
                // Stops at the first granted value. For example, {coarse=true, fine=false} calls
                // refreshLocation once and returns.
                if (!(Boolean) value) continue;
                homeFragment.refreshLocation();
                return;
            }
        }
        // Reached only when the result map is empty or every permission was denied.
        String message = homeFragment.getString(2131820739);
        ToastUtil.show(homeFragment, message);
        VisionFragmentBinding binding = homeFragment.binding;
        binding.tvLocation.setText(2131820711);
    }

    @Override
    public void onRefresh() {
        HomeFragment homeFragment = this.fragment;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new RefreshVisionJob(homeFragment).run(cont));
    }
}
