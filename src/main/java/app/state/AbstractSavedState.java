package app.state;

import parcelable.StateCreator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable state that wraps the saved state of a superclass.
 */
public abstract class AbstractSavedState implements Parcelable {
    /**
     * Sentinel to pass when a subclass has no superclass state. The constructors store it as null
     * and read a missing state back as this object.
     */
    public static final EmptyState EMPTY_STATE = new EmptyState();

    public final Parcelable superState;

    /**
     * Leaves superState null without the null check that the public constructor enforces.
     */
    public AbstractSavedState() {
        superState = null;
    }

    /**
     * Constructor for AbstractSavedState objects. <var>superState</var> must not be null;
     * passing {@link #EMPTY_STATE} stores no superclass state.
     *
     * @param superState The state of the superclass of this view
     */
    public AbstractSavedState(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // Storing EMPTY_STATE as null means writeToParcel writes null, and the Parcel constructor
        // turns that back into EMPTY_STATE.
        this.superState = superState != EMPTY_STATE ? superState : null;
    }

    /**
     * Constructor used when reading from a parcel. A missing superclass state is
     * replaced by {@link #EMPTY_STATE}.
     */
    public AbstractSavedState(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        this.superState = superState != null ? superState : EMPTY_STATE;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so the contents flag stays 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(superState, flags);
    }

    /**
     * Creator that reads an {@link AbstractSavedState} from a {@link Parcel}.
     */
    public static final Creator<AbstractSavedState> CREATOR = new StateCreator(1);
}
