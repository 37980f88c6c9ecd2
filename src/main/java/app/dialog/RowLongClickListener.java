/*
 * Long-click listener bound to one row that passes it to the adapter's onLongClick. Returning true
 * marks the long press as consumed, so no click follows it.
 */
package app.dialog;

import android.view.View;

public final class RowLongClickListener implements View.OnLongClickListener {
    public final RowAdapter adapter;
    public final Row row;

    public RowLongClickListener(RowAdapter adapter, Row row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.adapter.onLongClick.invoke(this.row);
        return true;
    }
}
