/*
 * Loads the record category chosen by mode. If the request is still the latest, it caches the
 * items by id and refreshes the list views.
 */
package app.records

import android.view.View

internal suspend fun MedicalRecordFragment.loadRecordList(mode: Int, requestId: Int) {
    // Mode 0 loads surgeries, 1 rechecks, 2 medications and 3 exams; any other value, such as 7,
    // loads expenses.
    val items = when (mode) {
        0 -> loadSurgeries()
        1 -> loadRechecks()
        2 -> loadMedications()
        3 -> loadExams()
        else -> loadExpenses()
    }
    // A newer load has started since this one; drop the stale result.
    if (requestId != loadVersion) return
    formValues.clear()
    // If two items share a recordId, the later one overwrites the earlier.
    items.forEach { formValues[it.recordId] = it }
    binding.swipeRefresh.isRefreshing = false
    recordAdapter.setRows(items.map { it.row })
    binding.emptyText.visibility = if (items.isNotEmpty()) View.GONE else View.VISIBLE
}
