/*
 * Click listener bound to one row that passes it to the adapter's onClick callback. RowAdapter
 * creates a new one on each bind.
 */
package app.dialog;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {
    public final RowAdapter adapter;
    public final Row row;

    public RowClickListener(RowAdapter adapter, Row row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.onClick.invoke(this.row);
    }
}
