/*
 * Handles three kinds of results for HomeFragment, chosen by selector: 0 receives a location fix,
 * 1 receives the self-test form values, and any other value receives a hospital row picked from a
 * list. A fix is stored on the fragment and passed to HandleLocationJob. Form values go to
 * SelfTestSubmitJob once both eye values are present. A row opens HospitalDetailActivity.
 */
package app.home;

import com.dranolio.diary.R;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.dialog.Row;
import com.dranolio.diary.ui.hospital.HospitalDetailActivity;

import com.dranolio.diary.util.ToastUtil;
import databinding.VisionFragmentBinding;
import androidx.fragment.app.Fragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class VisionResultCallback implements Function1 {
    public final int selector;
    public final HomeFragment fragment;

    public VisionResultCallback(HomeFragment homeFragment, int n) {
        this.selector = n;
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke(Object object) {
        int n = this.selector;
        if (n == 0) {
            Location location = (Location) object;
            HomeFragment homeFragment = this.fragment;
            // The view binding is also required, so a fix that arrives after the view is destroyed
            // is neither stored nor processed.
            if (location != null && homeFragment.binding != null) {
                // These are the coordinates that VisionClickListener selector 0 adds to the
                // hospital list intent.
                homeFragment.latitude = location.getLatitude();
                homeFragment.longitude = location.getLongitude();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new HandleLocationJob(location, homeFragment).run(cont));
            } else {
                VisionFragmentBinding binding = homeFragment.binding;
                // A result that comes after the view is gone has no label to show.
                if (binding != null) binding.tvLocation.setText(R.string.gps_location_failed);
            }
        } else if (n == 1) {
            Map values = (Map) object;
            Object leftVision = values.get("left_vision");
            Object rightVision = values.get("right_vision");
            HomeFragment homeFragment = this.fragment;
            // Only whether the two values are present is checked. Distance is not checked, and the
            // whole map goes to the job.
            if (leftVision != null && rightVision != null) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SelfTestSubmitJob(leftVision, rightVision, values, homeFragment).run(cont));
            } else {
                ToastUtil.show(homeFragment, "\u8bf7\u586b\u5199\u5de6\u53f3\u773c\u89c6\u529b");
            }
        } else {
            Row row = (Row) object;
            Fragment baseFragment = this.fragment;
            Context context = baseFragment.requireContext();
            // row.id and row.title become the hospital_id and hospital_name extras.
            baseFragment.startActivity(new Intent(context, HospitalDetailActivity.class).putExtra("hospital_id", row.id).putExtra("hospital_name", row.title));
        }
        return Unit.INSTANCE;
    }
}
