/*
 * An immutable description of one form input. It holds the key its value is returned under, the
 * label, hint and initial text, the input kind, and whether a date field is capped at today. The
 * extra constructors fill in defaults. equals compares all six fields, hashCode mixes all six and
 * toString prints all six.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class FormField {
    public final String key;
    public final String label;
    public final FieldType kind;
    public final String hint;
    public final String initial;
    public final boolean maxToday;

    public FormField(String key, String label, String hint, String initial, FieldType kind, boolean maxToday) {
        // Hint, initial and kind are checked for null and throw if missing; key and label are not
        // checked.
        Intrinsics.checkNotNullParameter(hint, "hint");
        Intrinsics.checkNotNullParameter(initial, "initial");
        Intrinsics.checkNotNullParameter(kind, "kind");

        this.key = key;
        this.label = label;
        this.hint = hint;
        this.initial = initial;
        this.kind = kind;
        this.maxToday = maxToday;
    }

    /**
     * Bit 0x10 in defaults forces TEXT whatever kind is given: 0x10 with DATE yields a text field.
     * maxToday is always false here.
     */
    public FormField(String key, String label, String hint, String initial, FieldType kind, int defaults) {
        this(key, label, hint, initial, (defaults & 0x10) != 0 ? FieldType.TEXT : kind, false);
    }

    /** Kind defaults to TEXT and maxToday to false. */
    public FormField(String key, String label, String hint, String initial) {
        this(key, label, hint, initial, FieldType.TEXT, false);
    }

    public FormField(String key, String label, String hint, String initial, FieldType kind) {
        this(key, label, hint, initial, kind, false);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FormField)) {
            return false;
        }
        FormField field = (FormField) obj;
        String key = field.key;
        if (!Intrinsics.areEqual(this.key, key)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.label, field.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hint, field.hint)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.initial, field.initial)) {
            return false;
        }
        if (this.kind != field.kind) {
            return false;
        }
        return this.maxToday == field.maxToday;
    }

    public final int hashCode() {
        // Mixes the fields from key to maxToday with multiplier 31, so objects that equals treats
        // as equal get the same hash.
        return Boolean.hashCode(this.maxToday) + ((this.kind.hashCode() + (this.initial.hashCode() + (this.hint.hashCode() + (this.label.hashCode() + this.key.hashCode() * 31) * 31) * 31) * 31) * 31);
    }

    public final String toString() {
        return "Field(key=" + this.key + ", label=" + this.label + ", hint=" + this.hint + ", initial=" + this.initial + ", kind=" + this.kind + ", maxToday=" + this.maxToday + ")";
    }
}
