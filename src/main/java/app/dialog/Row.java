/*
 * Immutable data for one list row: id, texts, an optional tag with its TagStyle, an icon resource
 * with colors, and card colors. equals, hashCode and toString cover every field, so two rows with
 * equal values compare equal whatever their identity. A masked constructor fills defaults for
 * optional arguments, and the full constructor rejects null strings and a null style.
 */
package app.dialog;


import kotlin.jvm.internal.Intrinsics;

public final class Row {
    public final long id;
    public final String title;
    public final String subtitle;
    public final String meta;
    public final String tag;
    public final TagStyle tagStyle;
    /**
     * Zero means no icon, and RowAdapter then hides the icon view.
     */
    public final int iconRes;
    public final boolean showChevron;
    /**
     * In RowAdapter a zero iconTint or iconBackground is simply not applied to the icon.
     */
    public final int iconTint;
    public final int iconBackground;
    /**
     * Zero makes RowAdapter use its fallback card color.
     */
    public final int cardColor;
    public final int cardStroke;

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Row)) {
            return false;
        }
        Row row = (Row) other;
        return this.id == row.id && Intrinsics.areEqual(this.title, row.title) && Intrinsics.areEqual(this.subtitle, row.subtitle) && Intrinsics.areEqual(this.meta, row.meta) && Intrinsics.areEqual(this.tag, row.tag) && this.tagStyle == row.tagStyle && this.iconRes == row.iconRes && this.showChevron == row.showChevron && this.iconTint == row.iconTint && this.iconBackground == row.iconBackground && this.cardColor == row.cardColor && this.cardStroke == row.cardStroke;
    }

    public final int hashCode() {
        // Each field is folded in with multiplier 31 in declaration order. The Strings and
        // tagStyle are non-null because the full constructor checks them.
        return (((((((((((Long.hashCode(this.id) * 31 + this.title.hashCode()) * 31 + this.subtitle.hashCode()) * 31 + this.meta.hashCode()) * 31 + this.tag.hashCode()) * 31 + this.tagStyle.hashCode()) * 31 + Integer.hashCode(this.iconRes)) * 31 + Boolean.hashCode(this.showChevron)) * 31 + Integer.hashCode(this.iconTint)) * 31 + Integer.hashCode(this.iconBackground)) * 31 + Integer.hashCode(this.cardColor)) * 31 + Integer.hashCode(this.cardStroke));
    }

    public final String toString() {
        return "Row(id=" + this.id + ", title=" + this.title + ", subtitle=" + this.subtitle + ", meta=" + this.meta + ", tag=" + this.tag + ", tagStyle=" + this.tagStyle + ", iconRes=" + this.iconRes + ", showChevron=" + this.showChevron + ", iconTint=" + this.iconTint + ", iconBackground=" + this.iconBackground + ", cardColor=" + this.cardColor + ", cardStroke=" + this.cardStroke + ")";
    }

    // Bits of mask select the default for the matching argument
    public Row(long id, String title, String subtitle, String meta, String tag, TagStyle tagStyle, int iconRes, boolean showChevron, int iconTint, int iconBackground, int cardColor, int cardStroke, int mask) {
        // Bit n covers argument n, counting id as 0. id, title, subtitle and iconRes have no
        // default, so bits 1, 2, 4 and 64 have no effect. For example, mask 48 keeps meta but
        // gives an empty tag with TagStyle.DEFAULT.
        this(id, title, subtitle, (mask & 8) != 0 ? "" : meta, (mask & 16) != 0 ? "" : tag, (mask & 32) != 0 ? TagStyle.DEFAULT : tagStyle, iconRes, (mask & 128) != 0 ? false : showChevron, (mask & 256) != 0 ? 0 : iconTint, (mask & 512) != 0 ? 0 : iconBackground, (mask & 1024) != 0 ? 0 : cardColor, (mask & 2048) != 0 ? 0 : cardStroke);
    }

    public Row(long id, String title, String subtitle, String meta, String tag, TagStyle tagStyle, int iconRes, boolean showChevron, int iconTint, int iconBackground, int cardColor, int cardStroke) {
        // A null title, subtitle, meta, tag or tagStyle throws here before any field is set, which
        // lets hashCode call their methods without null checks.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        Intrinsics.checkNotNullParameter(meta, "meta");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(tagStyle, "tagStyle");
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.meta = meta;
        this.tag = tag;
        this.tagStyle = tagStyle;
        this.iconRes = iconRes;
        this.showChevron = showChevron;
        this.iconTint = iconTint;
        this.iconBackground = iconBackground;
        this.cardColor = cardColor;
        this.cardStroke = cardStroke;
    }
}
