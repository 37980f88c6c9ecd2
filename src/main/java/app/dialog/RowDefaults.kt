package app.dialog

/**
 * Row with the defaults that its masked constructor gives (id, title, subtitle and iconRes are
 * always given), for Kotlin callers that name their arguments, which a Java constructor can't
 * take. showChevron is nullable only so that this signature differs from the constructor's;
 * callers that pass all twelve in order reach the constructor.
 */
fun Row(
    id: Long,
    title: String,
    subtitle: String,
    meta: String = "",
    tag: String = "",
    tagStyle: TagStyle = TagStyle.DEFAULT,
    iconRes: Int,
    showChevron: Boolean? = false,
    iconTint: Int = 0,
    iconBackground: Int = 0,
    cardColor: Int = 0,
    cardStroke: Int = 0,
): Row = Row(id, title, subtitle, meta, tag, tagStyle, iconRes, showChevron == true, iconTint, iconBackground, cardColor, cardStroke)
