package app.dialog

/**
 * Value type for one list row. equals, hashCode and toString all cover the same twelve fields.
 * id, title, subtitle and iconRes are always given; the others have defaults.
 */
data class Row(
    @JvmField val id: Long,
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val meta: String = "",
    @JvmField val tag: String = "",
    @JvmField val tagStyle: TagStyle = TagStyle.DEFAULT,
    @JvmField val iconRes: Int,
    @JvmField val showChevron: Boolean = false,
    @JvmField val iconTint: Int = 0,
    @JvmField val iconBackground: Int = 0,
    @JvmField val cardColor: Int = 0,
    @JvmField val cardStroke: Int = 0,
)
