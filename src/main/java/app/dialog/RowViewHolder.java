/*
 * Holds one inflated row's bindings and its adapter. RowAdapter reads the adapter from it when
 * binding, to reach its rows and callbacks.
 */
package app.dialog;

import app.databinding.ItemRowBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class RowViewHolder extends RecyclerView.ViewHolder {
    public final RowAdapter adapter;
    public final ItemRowBinding binding;

    public RowViewHolder(RowAdapter rowAdapter, ItemRowBinding binding) {
        super(binding.root);
        this.adapter = rowAdapter;
        this.binding = binding;
    }
}
