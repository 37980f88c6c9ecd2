/*
 * Holds an archive summary that Gson fills from snake_case JSON keys.
 */
package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so a missing JSON key stays null.
 */
data class Archives(
    @b_2("counts") val counts: Map<String, CountItem>? = null,
    @b_2("total_records") val totalRecords: Int? = null,
    @b_2("expense_total") val expenseTotal: Double? = null,
)
