/*
 * Immutable value for one checklist row's record: its id, kind, display row, detail text, two
 * action flags and an optional payload, with value equality over all seven fields. The constructor
 * lets a bit mask force either flag to false before it is stored.
 */
package app.records;

import app.dialog.Row;

import kotlin.jvm.internal.Intrinsics;


public final class ChecklistRecord {
    public final boolean canFinish;
    public final boolean canTake;
    public final String detail;
    public final String kind;
    public final Object payload;
    public final long recordId;
    public final Row row;

    /**
     * Only bits 16 and 32 of defaultsMask are read; for example mask 48 stores both flags as false
     * whatever was passed, and mask 0 keeps both arguments.
     */
    public ChecklistRecord(long recordId, String kind, Row row, String detail, boolean canFinish, boolean canTake, Object payload, int defaultsMask) {
        // Bits 0x10 and 0x20 fall back to false for canFinish and canTake.
        canFinish = (defaultsMask & 16) != 0 ? false : canFinish;
        canTake = (defaultsMask & 32) != 0 ? false : canTake;
        this.recordId = recordId;
        this.kind = kind;
        this.row = row;
        this.detail = detail;
        this.canFinish = canFinish;
        this.canTake = canTake;
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChecklistRecord)) {
            return false;
        }
        ChecklistRecord checklistRecord = (ChecklistRecord) other;
        // Intrinsics.areEqual compares the reference fields with null allowed, so two records
        // whose payloads are both null can still be equal.
        return this.recordId == checklistRecord.recordId && Intrinsics.areEqual(this.kind, checklistRecord.kind) && Intrinsics.areEqual(this.row, checklistRecord.row) && Intrinsics.areEqual(this.detail, checklistRecord.detail) && this.canFinish == checklistRecord.canFinish && this.canTake == checklistRecord.canTake && Intrinsics.areEqual(this.payload, checklistRecord.payload);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with the usual 31 multiplier; kind, row and detail
        // are dereferenced directly, so a null in any of them throws here, while payload alone is
        // null-checked below.
        int partial = (Boolean.hashCode(this.canTake) + ((Boolean.hashCode(this.canFinish) + (this.detail.hashCode() + (this.row.hashCode() + (this.kind.hashCode() + Long.hashCode(this.recordId) * 31) * 31) * 31) * 31) * 31)) * 31;
        Object payload = this.payload;
        return partial + (payload == null ? 0 : payload.hashCode());
    }

    @Override
    public final String toString() {
        return "Rec(id=" + this.recordId + ", kind=" + this.kind + ", row=" + this.row + ", detail=" + this.detail + ", canFinish=" + this.canFinish + ", canTake=" + this.canTake + ", payload=" + this.payload + ")";
    }
}
