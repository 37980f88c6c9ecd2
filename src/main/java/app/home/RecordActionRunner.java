package app.home;

import androidx.lifecycle.P_2;

import app.records.ChecklistRecord;
import app.records.DeleteRecordAction;
import app.records.MedicalRecordFragment;
import com.dranolio.diary.data.VisionRecord;

import fragment.BaseFragment;
import functional.Unit;
import lambda.SuspendFunction0;
import coroutines.Coroutines;

/**
 * With selector 0 the host must be a HomeFragment and the payload a VisionRecord. Otherwise the
 * host must be a MedicalRecordFragment and the payload a ChecklistRecord. A mismatch throws at
 * invoke time, not at construction.
 */
public final class RecordActionRunner implements SuspendFunction0 {
    public final int selector;
    public final BaseFragment host;
    public final Object payload;

    public RecordActionRunner(BaseFragment fragment, Object any, int n) {
        this.selector = n;
        this.host = fragment;
        this.payload = any;
    }

    @Override
    public final Object invoke() {
        if (this.selector != 0) {
            MedicalRecordFragment recordFragment = (MedicalRecordFragment) this.host;
            // Both deletes run as jobs scoped through the host's view lifecycle owner.
            Coroutines.launch(P_2.e(recordFragment.getViewLifecycleOwner()), null, new DeleteRecordAction((ChecklistRecord) this.payload, recordFragment, null), 3);
        } else {
            HomeFragment homeFragment = (HomeFragment) this.host;
            Coroutines.launch(P_2.e(homeFragment.getViewLifecycleOwner()), null, new HandleVisionRecordDelete((VisionRecord) this.payload, homeFragment, null), 3);
        }
        return Unit.INSTANCE;
    }
}
