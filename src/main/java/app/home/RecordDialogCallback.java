/*
 * Handles the results of HomeFragment's vision record dialogs, with the selector choosing the
 * case. Selector 0 receives a form values map: if record_date is missing it shows a toast,
 * otherwise it saves through SaveVisionRecordJob together with the record held here. Any other
 * selector receives an action label picked from the record details sheet. The first label opens
 * the editor for the record; any other label shows a confirmation dialog before deleting through
 * RecordActionRunner.
 */
package app.home;

import android.content.Context;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.dialog.DismissCallbackListener;
import com.dranolio.diary.data.VisionRecord;

import com.dranolio.diary.util.ToastUtil;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class RecordDialogCallback implements Function1 {
    public final int selector;
    public final HomeFragment fragment;
    public final VisionRecord record;

    public RecordDialogCallback(HomeFragment homeFragment, VisionRecord visionRecord, int n) {
        this.selector = n;
        this.fragment = homeFragment;
        this.record = visionRecord;
    }

    @Override
    public final Object invoke(Object object) {
        if (this.selector == 0) {
            // Only record_date is checked here; the other fields go to the save job as they are.
            Map values = (Map) object;
            Object recordDate = values.get("record_date");
            HomeFragment homeFragment = this.fragment;
            if (recordDate == null) {
                ToastUtil.show(homeFragment, "\u8bf7\u586b\u5199\u8bb0\u5f55\u65e5\u671f");
            } else {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SaveVisionRecordJob(values, this.record, homeFragment).run(cont));
            }
        } else {
            String action = (String) object;
            VisionRecord visionRecord = this.record;
            HomeFragment homeFragment = this.fragment;
            // This is an exact string match. Every other label, unexpected ones included, falls
            // into the delete branch.
            if (action.equals("\u7f16\u8f91")) {
                homeFragment.showRecordEditor(visionRecord);
            } else {
                Context context = homeFragment.requireContext();
                // Selector 0 sends the runner down its HomeFragment and VisionRecord delete path.
                RecordActionRunner deleteAction = new RecordActionRunner(homeFragment, visionRecord, 0);
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
                alertDialogBuilder.setTitle("\u5220\u9664\u786e\u8ba4");
                alertDialogBuilder.setMessage("\u786e\u5b9a\u5220\u9664\u8fd9\u6761\u89c6\u529b\u6863\u6848\u5417\uff1f");
                // The negative button has no listener, so it only closes the dialog. The positive
                // button wraps the delete runner in DismissCallbackListener.
                alertDialogBuilder.setNegativeButton(2131820678, null);
                alertDialogBuilder.setPositiveButton(2131820681, new DismissCallbackListener(deleteAction, 0));
                alertDialogBuilder.show();
            }
        }
        return Unit.INSTANCE;
    }
}
