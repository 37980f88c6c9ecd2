/*
 * A deferred delete action run from confirmation dialogs. The selector decides both the host type
 * and the payload type. Zero reads them as HomeFragment and VisionRecord and launches
 * HandleVisionRecordDelete. Any other value reads them as MedicalRecordFragment and
 * ChecklistRecord and launches deleteRecord. Both branches run in the host's view lifecycle scope.
 */
package app.home;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.records.ChecklistRecord;
import app.records.DeleteRecordActionKt;
import app.records.MedicalRecordFragment;
import com.dranolio.diary.data.VisionRecord;

import androidx.fragment.app.Fragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecordActionRunner implements Function0 {
    public final int selector;
    public final Fragment host;
    public final Object payload;

    /**
     * The parameter order (fragment, payload, selector) differs from the field order.
     * RecordDialogCallback builds it with selector 0.
     */
    public RecordActionRunner(Fragment fragment, Object any, int n) {
        this.selector = n;
        this.host = fragment;
        this.payload = any;
    }

    @Override
    public final Object invoke() {
        if (this.selector != 0) {
            MedicalRecordFragment recordFragment = (MedicalRecordFragment) this.host;
            // The payload is cast inside the coroutine, so a wrong payload type fails when the job
            // runs, not when the runner is built.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(recordFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> DeleteRecordActionKt.deleteRecord(recordFragment, (ChecklistRecord) this.payload, cont));
        } else {
            HomeFragment homeFragment = (HomeFragment) this.host;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new HandleVisionRecordDelete((VisionRecord) this.payload, homeFragment).run(cont));
        }
        return Unit.INSTANCE;
    }
}
