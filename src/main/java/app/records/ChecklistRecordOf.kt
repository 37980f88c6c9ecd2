package app.records

import app.dialog.Row

/**
 * A record as the loaders build it, by name; canFinish and canTake are false unless given.
 */
fun ChecklistRecord(id: Long, type: String, row: Row, detail: String, canFinish: Boolean = false, canTake: Boolean = false, payload: Any?) =
    ChecklistRecord(id, type, row, detail, canFinish, canTake, payload, 0)
