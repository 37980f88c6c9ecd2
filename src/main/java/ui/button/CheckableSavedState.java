/*
 * Saved view state that adds one checked flag to the parent's state, stored in the parcel as int 1
 * or 0.
 */
package ui.button;

import C.i_2;

import android.os.Parcel;
import android.os.Parcelable;

public final class CheckableSavedState extends X.b_2 {
    public static final Parcelable.Creator<CheckableSavedState> CREATOR = new i_2(3);
    public boolean checked;

    public CheckableSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        if (loader == null) {
            CheckableSavedState.class.getClassLoader();
        }
        // Read after the parent's data, in the same order writeToParcel uses; any int other than 1
        // reads as false.
        this.checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    public CheckableSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
