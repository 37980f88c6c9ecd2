/*
 * Holds the eight views of one list row in final fields, each set once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of the generic list row (layout item_row), looked up by RowAdapter. */
public final class ItemRowBinding {
    public final LinearLayout root;
    public final View divider;
    public final ImageView chevron;
    public final ImageView icon;
    public final TextView meta;
    public final TextView subtitle;
    public final TextView tag;
    public final TextView title;

    /**
     * After root and divider, the parameters follow the field names in alphabetical order; four of
     * them are text views, so a swap between those still compiles.
     */
    public ItemRowBinding(LinearLayout root, View divider, ImageView chevron, ImageView icon, TextView meta, TextView subtitle, TextView tag, TextView title) {
        this.root = root;
        this.divider = divider;
        this.chevron = chevron;
        this.icon = icon;
        this.meta = meta;
        this.subtitle = subtitle;
        this.tag = tag;
        this.title = title;
    }
}
