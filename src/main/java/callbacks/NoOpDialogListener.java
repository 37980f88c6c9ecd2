/*
 * Its empty body adds no action; the dialog still closes, as AlertDialog buttons do by default.
 */
package callbacks;

import android.content.DialogInterface;

/** A dialog button that only closes the dialog (the crash report's "保留"). */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
