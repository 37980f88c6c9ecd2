/*
 * Function object that serves one step of a record row's action flow, with kind choosing the step.
 * Kind 0 receives the label picked from the action menu and then opens an edit form, a time prompt
 * or a result prompt, or asks to delete; each of those three dialogs gets a new handler of kind 3,
 * 2 or 1 that receives what the user enters. Kinds 1 and 2 launch coroutine work in the fragment's
 * view lifecycle scope, and any other kind passes the form values to validateAndSave.
 */
package app.records;

import android.content.Context;

import androidx.lifecycle.LifecycleOwnerKt;

import app.dialog.DimensionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class RowActionHandler implements kotlin.jvm.functions.Function1 {

    public final int kind;

    public final MedicalRecordFragment fragment;
    public final ChecklistRecord record;

    public RowActionHandler(MedicalRecordFragment medicalRecordFragment, ChecklistRecord checklistRecord, int kind) {
        this.kind = kind;
        this.fragment = medicalRecordFragment;
        this.record = checklistRecord;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                String action = (String) input;
                int actionHash = action.hashCode();
                ChecklistRecord checklistRecord = this.record;
                MedicalRecordFragment medicalRecordFragment = this.fragment;
                // The switch on hashCode only narrows the choice; each case still checks equals,
                // so an unknown label or a hash clash falls through and nothing is shown.
                switch (actionHash) {
                    case 690244:
                        if (!action.equals("删除")) {
                            break;
                        } else {
                            medicalRecordFragment.confirmDelete(checklistRecord);
                            break;
                        }
                    case 1045307:
                        if (action.equals("编辑")) {
                            Context context = medicalRecordFragment.requireContext();
                            String recordKind = checklistRecord.kind;
                            // The form title is the edit label joined to typeLabel of the record
                            // kind, and the fields are built from the record's payload for that
                            // kind.
                            DimensionUtils.showForm(context, "编辑".concat(MedicalRecordFragment.typeLabel(recordKind)), medicalRecordFragment.buildFormFields(checklistRecord.payload, recordKind), new RowActionHandler(medicalRecordFragment, checklistRecord, 3));
                            break;
                        } else {
                            break;
                        }
                    case 819052784:
                        if (action.equals("服药打卡")) {
                            medicalRecordFragment.getClass();
                            // The default time is the current clock in 24-hour HH:mm form, for
                            // example 09:05, which the user may change before confirming.
                            String now = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
                            Context context2 = medicalRecordFragment.requireContext();
                            DimensionUtils.showInputWithDefaults(context2, "服药打卡", "服药时间 HH:MM", now, new RowActionHandler(medicalRecordFragment, checklistRecord, 2), 16);
                            break;
                        } else {
                            break;
                        }
                    case 828481101:
                        if (action.equals("标记完成")) {
                            DimensionUtils.showInputWithDefaults(medicalRecordFragment.requireContext(), "填写复查结果", "例如：双眼裸眼视力 1.0，角膜愈合良好", null, new RowActionHandler(medicalRecordFragment, checklistRecord, 1), 24);
                            break;
                        } else {
                            break;
                        }
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                String value = (String) input;
                MedicalRecordFragment medicalRecordFragment2 = this.fragment;
                // The coroutine is tied to the view's lifecycle rather than the fragment's, so it
                // is cancelled when the view is destroyed; the entered text goes to
                // completeRecheck unchanged.
                kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(medicalRecordFragment2.getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> CompleteRecheckActionKt.completeRecheck(medicalRecordFragment2, this.record, value, cont));
                return kotlin.Unit.INSTANCE;
            case 2:
                String value2 = (String) input;
                MedicalRecordFragment medicalRecordFragment3 = this.fragment;
                kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(medicalRecordFragment3.getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new RecordMedicationTakenAction(this.record, value2, medicalRecordFragment3).record(cont));
                return kotlin.Unit.INSTANCE;
            default:
                // Any kind other than 0 to 2 expects a Map of field values from the edit form and
                // saves it under the record's kind and id.
                Map values = (Map) input;
                ChecklistRecord checklistRecord2 = this.record;
                this.fragment.validateAndSave(checklistRecord2.kind, checklistRecord2.recordId, values);
                return kotlin.Unit.INSTANCE;
        }
    }
}
