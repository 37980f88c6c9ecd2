/*
 * Function object for taps on a record row: it resolves the Row to its ChecklistRecord through the
 * fragment's formValues map by row id, then either offers an action menu (kind 0) or goes straight
 * to delete confirmation (any other kind). A row with no matching record is ignored.
 */
package app.records;

import app.dialog.DimensionUtils;
import app.dialog.Row;

import java.util.ArrayList;

public final class RowClickHandler implements kotlin.jvm.functions.Function1 {

    public final int kind;

    public final MedicalRecordFragment fragment;

    public RowClickHandler(MedicalRecordFragment medicalRecordFragment, int kind) {
        this.kind = kind;
        this.fragment = medicalRecordFragment;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                Row row = (Row) input;
                MedicalRecordFragment medicalRecordFragment = this.fragment;
                ChecklistRecord checklistRecord = (ChecklistRecord) medicalRecordFragment.formValues.get(row.id);
                if (checklistRecord != null) {
                    // The menu always starts with edit and ends with delete; mark-done and
                    // take-medication appear between them only when the record's canFinish or
                    // canTake flag is set, so a record with both flags shows four entries.
                    ArrayList actions = kotlin.collections.CollectionsKt.arrayListOf(new String[]{"编辑"});
                    if (checklistRecord.canFinish) {
                        actions.add("标记完成");
                    }
                    if (checklistRecord.canTake) {
                        actions.add("服药打卡");
                    }
                    actions.add("删除");
                    DimensionUtils.showActions(medicalRecordFragment.requireContext(), checklistRecord.row.title, checklistRecord.detail, actions, new RowActionHandler(medicalRecordFragment, checklistRecord, 0));
                }
                return kotlin.Unit.INSTANCE;
            default:
                Row row2 = (Row) input;
                MedicalRecordFragment medicalRecordFragment2 = this.fragment;
                ChecklistRecord checklistRecord2 = (ChecklistRecord) medicalRecordFragment2.formValues.get(row2.id);
                if (checklistRecord2 != null) {
                    medicalRecordFragment2.confirmDelete(checklistRecord2);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
