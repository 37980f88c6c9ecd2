/*
 * Continuation that carries a MedicalRecordFragment through a suspended loadMedications call and
 * re-enters that method when resumed.
 */
package app.records;

import i2.c_2;

public final class RefreshRowsContinuation extends c_2 {

    public final MedicalRecordFragment fragment;

    public MedicalRecordFragment savedFragment;

    public Object result;

    public int label;

    public RefreshRowsContinuation(MedicalRecordFragment medicalRecordFragment, c_2 continuation) {
        super(continuation);
        this.fragment = medicalRecordFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this object as resumed before it is handed back as the call's
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return MedicalRecordFragment.loadMedications(this.fragment, this);
    }
}
