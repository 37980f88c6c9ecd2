/*
 * One click listener class serves several HomeFragment controls, with the selector choosing the
 * action. The actions are: open the hospital list with the stored coordinates, show the vision
 * self-test form, switch the trend chart between myopia and astigmatism, load the vision records,
 * or open MainActivity on a record tab. The coordinates read here are the ones
 * VisionResultCallback stores on the fragment.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.dialog.DimensionUtils;
import app.dialog.FieldType;
import app.dialog.FormField;

import app.trend.VisionTrendType;
import com.dranolio.diary.ui.MainActivity;
import com.dranolio.diary.ui.hospital.HospitalListActivity;
import com.dranolio.diary.ui.widget.VisionTrendView;

import databinding.VisionFragmentBinding;
import java.util.Arrays;
import androidx.fragment.app.Fragment;

public final class VisionClickListener implements View.OnClickListener {
    public final int selector;
    public final HomeFragment fragment;

    public VisionClickListener(HomeFragment homeFragment, int n) {
        this.selector = n;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        int n = this.selector;
        if (n == 0) {
            HomeFragment homeFragment = this.fragment;
            Intent intent = new Intent(homeFragment.requireContext(), HospitalListActivity.class);
            // Latitude and longitude are checked separately, so an intent can carry one extra
            // without the other, or neither.
            Number number = homeFragment.latitude;
            if (number != null) {
                intent.putExtra("lat", number.doubleValue());
            }
            number = homeFragment.longitude;
            if (number != null) {
                intent.putExtra("lng", number.doubleValue());
            }
            homeFragment.startActivity(intent);
        } else if (n == 1) {
            HomeFragment homeFragment = this.fragment;
            String title = "\u89c6\u529b\u81ea\u6d4b\uff08\u88f8\u773c\u89c6\u529b\uff0c\u5982 1.0 / 0.8\uff09";
            // The form has three DOUBLE fields with defaults "1.0", "1.0" and "3". The result goes
            // to VisionResultCallback selector 1, which requires both eye values before
            // submitting.
            FormField[] fields = new FormField[]{new FormField("left_vision", "\u5de6\u773c\u89c6\u529b", "\u4f8b\u5982 0.8", "1.0", FieldType.DOUBLE, 32), new FormField("right_vision", "\u53f3\u773c\u89c6\u529b", "\u4f8b\u5982 0.6", "1.0", FieldType.DOUBLE, 32), new FormField("distance", "\u6d4b\u8bd5\u8ddd\u79bb\uff08\u7c73\uff09", "\u9ed8\u8ba4 3", "3", FieldType.DOUBLE, 32)};
            DimensionUtils.showForm(homeFragment.requireContext(), title, Arrays.asList(fields), new VisionResultCallback(homeFragment, 1));
        } else if (n == 2) {
            HomeFragment homeFragment = this.fragment;
            VisionFragmentBinding binding = homeFragment.binding;
            // The chart type is set on the bound trend view, and updateChipStates runs right after
            // each type change.
            VisionTrendView.setVisionType(binding.visionTrend, VisionTrendType.MYOPIA);
            homeFragment.updateChipStates();
        } else if (n == 3) {
            HomeFragment homeFragment = this.fragment;
            VisionFragmentBinding binding = homeFragment.binding;
            VisionTrendView.setVisionType(binding.visionTrend, VisionTrendType.ASTIGMATISM);
            homeFragment.updateChipStates();
        } else if (n == 4) {
            HomeFragment homeFragment = this.fragment;
            // Loading the records runs as ShowVisionRecords in the view lifecycle scope, so it
            // stops if the view is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ShowVisionRecords(homeFragment).run(cont));
        } else if (n != 5) {
            Fragment baseFragment = this.fragment;
            // 0x20000000 is FLAG_ACTIVITY_SINGLE_TOP
            baseFragment.startActivity(new Intent(baseFragment.requireContext(), MainActivity.class).putExtra("record_tab", 2).addFlags(0x20000000));
        } else {
            Fragment baseFragment = this.fragment;
            baseFragment.startActivity(new Intent(baseFragment.requireContext(), MainActivity.class).putExtra("record_tab", 1).addFlags(0x20000000));
        }
    }
}
