/*
 * Tag looks for a Row. RowAdapter selects colors by ordinal, so the order of the constants
 * matters.
 */
package app.dialog;

public enum TagStyle {
    DEFAULT,
    SUCCESS,
    WARN,
    MUTED
}
