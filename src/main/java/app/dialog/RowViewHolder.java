package app.dialog;

import app.databinding.ResetPasswordBinding;

/**
 * Holds the inflated row views together with the adapter that owns them.
 */
public final class RowViewHolder extends m0.X_2 {
    public final RowAdapter adapter;
    public final ResetPasswordBinding binding;

    public RowViewHolder(RowAdapter rowAdapter, ResetPasswordBinding binding) {
        super(binding.root);
        this.adapter = rowAdapter;
        this.binding = binding;
    }
}
