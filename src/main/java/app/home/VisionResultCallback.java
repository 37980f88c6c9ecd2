package app.home;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.lifecycle.P_2;

import app.dialog.Row;
import com.dranolio.diary.ui.hospital.HospitalDetailActivity;

import util.ToastUtil;
import databinding.VisionFragmentBinding;
import fragment.BaseFragment;
import functional.Unit;
import lambda.SuspendFunction1;
import coroutines.Coroutines;

import java.util.Map;

/**
 * The argument type depends on the selector: a Location for 0, the form value map for 1, and a Row
 * for anything else.
 */
public final class VisionResultCallback implements SuspendFunction1 {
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
            if (location != null && homeFragment.binding != null) {
                // Coordinates are kept on the fragment so the hospital-list click can pass them on
                // as extras.
                homeFragment.latitude = location.getLatitude();
                homeFragment.longitude = location.getLongitude();
                // The nearby lookup starts only after both coordinates are stored.
                Coroutines.launch(P_2.e(homeFragment.getViewLifecycleOwner()), null, new HandleLocationJob(location, homeFragment, null), 3);
            } else {
                VisionFragmentBinding binding = homeFragment.binding;
                binding.locationStatus.setText(2131820711);
            }
        } else if (n == 1) {
            Map values = (Map) object;
            Object leftVision = values.get("left_vision");
            Object rightVision = values.get("right_vision");
            HomeFragment homeFragment = this.fragment;
            // Both eyes are required. Distance is not checked here and travels inside the full
            // values map.
            if (leftVision != null && rightVision != null) {
                Coroutines.launch(P_2.e(homeFragment.getViewLifecycleOwner()), null, new SelfTestSubmitJob(leftVision, rightVision, values, homeFragment, null), 3);
            } else {
                ToastUtil.show(homeFragment, "\u8bf7\u586b\u5199\u5de6\u53f3\u773c\u89c6\u529b");
            }
        } else {
            Row row = (Row) object;
            BaseFragment baseFragment = this.fragment;
            Context context = baseFragment.requireContext();
            // The row id and title become the hospital_id and hospital_name extras.
            baseFragment.startActivity(new Intent(context, HospitalDetailActivity.class).putExtra("hospital_id", row.rowId).putExtra("hospital_name", row.title));
        }
        return Unit.INSTANCE;
    }
}
