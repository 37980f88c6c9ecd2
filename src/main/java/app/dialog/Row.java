package app.dialog;

import C2.y_2;

import p2.h_2;

/**
 * Value type for one list row. equals, hashCode and toString all cover the same twelve fields.
 */
public final class Row {
    public final long id;
    public final String title;
    public final String subtitle;
    public final String meta;
    public final String tag;
    public final TagStyle tagStyle;
    public final int iconRes;
    public final boolean showChevron;
    public final int iconTint;
    public final int iconBackground;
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
        return this.id == row.id && h_2.b(this.title, row.title) && h_2.b(this.subtitle, row.subtitle) && h_2.b(this.meta, row.meta) && h_2.b(this.tag, row.tag) && this.tagStyle == row.tagStyle && this.iconRes == row.iconRes && this.showChevron == row.showChevron && this.iconTint == row.iconTint && this.iconBackground == row.iconBackground && this.cardColor == row.cardColor && this.cardStroke == row.cardStroke;
    }

    public final int hashCode() {
        // The 31-multiplier chain runs over exactly the fields equals compares, so equal rows hash
        // alike. Change both together.
        return Integer.hashCode(this.cardStroke) + ((Integer.hashCode(this.cardColor) + ((Integer.hashCode(this.iconBackground) + ((Integer.hashCode(this.iconTint) + ((Boolean.hashCode(this.showChevron) + ((Integer.hashCode(this.iconRes) + ((this.tagStyle.hashCode() + y_2.c(this.tag, y_2.c(this.meta, y_2.c(this.subtitle, y_2.c(this.title, Long.hashCode(this.id) * 31, 31), 31), 31), 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "Row(id=" + this.id + ", title=" + this.title + ", subtitle=" + this.subtitle + ", meta=" + this.meta + ", tag=" + this.tag + ", tagStyle=" + this.tagStyle + ", iconRes=" + this.iconRes + ", showChevron=" + this.showChevron + ", iconTint=" + this.iconTint + ", iconBackground=" + this.iconBackground + ", cardColor=" + this.cardColor + ", cardStroke=" + this.cardStroke + ")";
    }

    // Bits of mask select the default for the matching argument
    public Row(long id, String title, String subtitle, String meta, String tag, TagStyle tagStyle, int iconRes, boolean showChevron, int iconTint, int iconBackground, int cardColor, int cardStroke, int mask) {
        // Only bits 8, 16, 32, 128, 256, 512, 1024 and 2048 are read. id, title, subtitle and
        // iconRes are always taken as given, and mask 24, for example, blanks both meta and tag.
        this(id, title, subtitle, (mask & 8) != 0 ? "" : meta, (mask & 16) != 0 ? "" : tag, (mask & 32) != 0 ? TagStyle.DEFAULT : tagStyle, iconRes, (mask & 128) != 0 ? false : showChevron, (mask & 256) != 0 ? 0 : iconTint, (mask & 512) != 0 ? 0 : iconBackground, (mask & 1024) != 0 ? 0 : cardColor, (mask & 2048) != 0 ? 0 : cardStroke);
    }

    public Row(long id, String title, String subtitle, String meta, String tag, TagStyle tagStyle, int iconRes, boolean showChevron, int iconTint, int iconBackground, int cardColor, int cardStroke) {
        // title, subtitle, meta, tag and tagStyle must be non-null. A null meta or tag passes only
        // when the masked constructor replaces it with "".
        h_2.f(title, "title");
        h_2.f(subtitle, "subtitle");
        h_2.f(meta, "meta");
        h_2.f(tag, "tag");
        h_2.f(tagStyle, "tagStyle");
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
