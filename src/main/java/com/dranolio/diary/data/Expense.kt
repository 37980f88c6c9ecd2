package com.dranolio.diary.data

import com.google.gson.annotations.SerializedName

/** 费用记录。 */
data class Expense(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("item") val item: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("expense_date") val expenseDate: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("hospital_name") val hospitalName: String? = null,
    @SerializedName("payment_method") val paymentMethod: String? = null,
    @SerializedName("remark") val remark: String? = null
)
