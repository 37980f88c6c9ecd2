/*
 * Form input kinds. FormSubmitListener switches on their ordinals, so their order decides how each
 * kind is parsed.
 */
package app.dialog;

public enum FieldType {
    TEXT,
    INT,
    DOUBLE,
    DATE
}
