/*
 * Declares the Retrofit endpoints of the backend, grouped into auth, home, care, reports and "me"
 * sections. Each method is a suspend call returning an ApiEnvelope, so it plugs directly into
 * apiCall as its call lambda. Write requests take an untyped Gson JsonObject built by the caller,
 * so body field names are never checked at compile time. List endpoints take page and page_size
 * query parameters, with defaults chosen per method.
 */
package com.dranolio.diary.data

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 全部接口。统一返回 ApiEnvelope<T>：code==0 成功。
 */
interface ApiService {

    // ================= 鉴权 =================
    @POST("auth/send-code")
    suspend fun sendCode(@Body body: JsonObject): ApiEnvelope<SendCodeResult>

    /**
     * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path,
     * which must end with a slash.
     */
    @POST("auth/login")
    suspend fun login(@Body body: JsonObject): ApiEnvelope<LoginData>

    @POST("auth/login-by-code")
    suspend fun loginByCode(@Body body: JsonObject): ApiEnvelope<LoginData>

    /**
     * Register returns the same LoginData as both login routes, so a successful registration can
     * be handled like a login.
     */
    @POST("auth/register")
    suspend fun register(@Body body: JsonObject): ApiEnvelope<LoginData>

    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body body: JsonObject): ApiEnvelope<Any>

    @POST("auth/reset-password")
    suspend fun resetPassword(@Body body: JsonObject): ApiEnvelope<Any>

    @POST("auth/change-password")
    suspend fun changePassword(@Body body: JsonObject): ApiEnvelope<Any>

    /**
     * Logout sends no body, so the session can only be identified by whatever the HTTP client
     * attaches, such as headers.
     */
    @POST("auth/logout")
    suspend fun logout(): ApiEnvelope<Any>

    // ================= 首页 =================
    @GET("home/overview")
    suspend fun homeOverview(): ApiEnvelope<HomeOverview>

    /**
     * Callers that omit limit get 10 reminders.
     */
    @GET("home/reminders")
    suspend fun reminders(@Query("limit") limit: Int = 10): ApiEnvelope<ReminderResult>

    /**
     * Shares its path with both hospitals overloads. It always sends coordinates and defaults to
     * distance sorting with 3 results per page.
     */
    @GET("home/hospitals")
    suspend fun nearbyHospitals(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("sort") sort: String = "distance",
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 3
    ): ApiEnvelope<PageData<Hospital>>

    /**
     * With keyword left null, Retrofit drops the query parameter, so this returns an unfiltered,
     * unsorted first page of 50.
     */
    @GET("home/hospitals")
    suspend fun hospitals(
        @Query("keyword") keyword: String? = null,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 50
    ): ApiEnvelope<PageData<Hospital>>

    /**
     * Overload with coordinates. Kotlin picks it when latitude and longitude are passed, and it
     * adds distance sorting by default.
     */
    @GET("home/hospitals")
    suspend fun hospitals(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("keyword") keyword: String? = null,
        @Query("sort") sort: String = "distance",
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 50
    ): ApiEnvelope<PageData<Hospital>>

    @GET("home/hospitals/{id}")
    suspend fun hospital(@Path("id") id: Long): ApiEnvelope<Hospital>

    /**
     * The chart covers 6 months unless callers pass another value.
     */
    @GET("home/vision-chart")
    suspend fun visionChart(@Query("months") months: Int = 6): ApiEnvelope<VisionChart>

    // 视力记录 CRUD
    @GET("home/vision-records")
    suspend fun visionRecords(
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 20
    ): ApiEnvelope<PageData<VisionRecord>>

    @POST("home/vision-records")
    suspend fun createVisionRecord(@Body body: JsonObject): ApiEnvelope<VisionRecord>

    /**
     * Update and delete both address a record by its id in the path. Update returns the stored
     * record so the caller can replace its local copy.
     */
    @PUT("home/vision-records/{id}")
    suspend fun updateVisionRecord(@Path("id") id: Long, @Body body: JsonObject): ApiEnvelope<VisionRecord>

    @DELETE("home/vision-records/{id}")
    suspend fun deleteVisionRecord(@Path("id") id: Long): ApiEnvelope<Any>

    // 自测
    @POST("home/vision-selftest")
    suspend fun submitSelfTest(@Body body: JsonObject): ApiEnvelope<SelfTestResult>

    // 科普文章
    @GET("articles")
    suspend fun articles(
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 20,
        @Query("keyword") keyword: String? = null
    ): ApiEnvelope<PageData<Article>>

    /**
     * Fetches a single article by id, unlike articles, which pages and filters by an optional
     * keyword.
     */
    @GET("articles/{id}")
    suspend fun article(@Path("id") id: Long): ApiEnvelope<Article>

    /**
     * The question payload is a free-form JsonObject, and the reply arrives as an AiAnswer.
     */
    @POST("ai/ask")
    suspend fun askAi(@Body body: JsonObject): ApiEnvelope<AiAnswer>

    // ================= 关怀中心 =================
    @GET("reminders/upcoming")
    suspend fun remindersUpcoming(@Query("days") days: Int = 7): ApiEnvelope<ReminderSchedule>

    @GET("care/tasks")
    suspend fun careTasks(): ApiEnvelope<TodayProgress>

    /**
     * Each check-in returns a CheckinResult. Callers may refetch careTasks or careDailyStats to
     * refresh the progress views.
     */
    @POST("care/checkins")
    suspend fun createCheckin(@Body body: JsonObject): ApiEnvelope<CheckinResult>

    @GET("care/stats/daily")
    suspend fun careDailyStats(): ApiEnvelope<DailyStats>

    @GET("care/badges")
    suspend fun badges(): ApiEnvelope<BadgeResult>

    // ================= 病历 / 复查 / 医学档案 =================
    @GET("reports/exams")
    suspend fun exams(@Query("page") page: Int = 1, @Query("page_size") pageSize: Int = 50): ApiEnvelope<PageData<Exam>>

    @POST("reports/exams")
    suspend fun createExam(@Body body: JsonObject): ApiEnvelope<Exam>

    @PUT("reports/exams/{id}")
    suspend fun updateExam(@Path("id") id: Long, @Body body: JsonObject): ApiEnvelope<Exam>

    @DELETE("reports/exams/{id}")
    suspend fun deleteExam(@Path("id") id: Long): ApiEnvelope<Any>

    @GET("reports/overview")
    suspend fun reportsOverview(): ApiEnvelope<Archives>

    @GET("reports/rechecks")
    suspend fun rechecks(@Query("page") page: Int = 1, @Query("page_size") pageSize: Int = 50): ApiEnvelope<PageData<Recheck>>

    @PUT("reports/rechecks/{id}")
    suspend fun updateRecheck(@Path("id") id: Long, @Body body: JsonObject): ApiEnvelope<Recheck>

    /**
     * Completing a recheck is a POST to a sub-resource with its own body, separate from
     * updateRecheck's PUT.
     */
    @POST("reports/rechecks/{id}/done")
    suspend fun finishRecheck(@Path("id") id: Long, @Body body: JsonObject): ApiEnvelope<Any>

    @DELETE("reports/rechecks/{id}")
    suspend fun deleteRecheck(@Path("id") id: Long): ApiEnvelope<Any>

    @GET("reports/medications")
    suspend fun medications(@Query("page") page: Int = 1, @Query("page_size") pageSize: Int = 50): ApiEnvelope<PageData<Medication>>

    /** 服药计划 */
    @GET("me/medication-plan")
    suspend fun medicationPlan(): ApiEnvelope<MedicationPlan>

    /**
     * Settings are written with PUT and read with GET on the same path. The write returns the
     * resulting settings.
     */
    @PUT("reminders/settings")
    suspend fun updateReminderSettings(@Body body: JsonObject): ApiEnvelope<ReminderSettings>

    @GET("reminders/settings")
    suspend fun reminderSettings(): ApiEnvelope<ReminderSettings>

    @POST("reports/medications")
    suspend fun createMedication(@Body body: JsonObject): ApiEnvelope<Medication>

    @PUT("reports/medications/{id}")
    suspend fun updateMedication(@Path("id") id: Long, @Body body: JsonObject): ApiEnvelope<Medication>

    /**
     * Recording a dose is a POST action on the medication, separate from editing it via PUT.
     */
    @POST("reports/medications/{id}/take")
    suspend fun takeMedication(@Path("id") id: Long, @Body body: JsonObject): ApiEnvelope<Any>

    @DELETE("reports/medications/{id}")
    suspend fun deleteMedication(@Path("id") id: Long): ApiEnvelope<Any>

    /**
     * Expenses and surgeries follow the same create, update and delete pattern as exams and
     * medications, each keyed by a Long id.
     */
    @POST("reports/expenses")
    suspend fun createExpense(@Body body: JsonObject): ApiEnvelope<Expense>

    @PUT("reports/expenses/{id}")
    suspend fun updateExpense(@Path("id") id: Long, @Body body: JsonObject): ApiEnvelope<Expense>

    @DELETE("reports/expenses/{id}")
    suspend fun deleteExpense(@Path("id") id: Long): ApiEnvelope<Any>

    @POST("reports/surgeries")
    suspend fun createSurgery(@Body body: JsonObject): ApiEnvelope<Surgery>

    @PUT("reports/surgeries/{id}")
    suspend fun updateSurgery(@Path("id") id: Long, @Body body: JsonObject): ApiEnvelope<Surgery>

    @DELETE("reports/surgeries/{id}")
    suspend fun deleteSurgery(@Path("id") id: Long): ApiEnvelope<Any>

    /**
     * Recheck creation uses POST on the same path that rechecks reads with GET.
     */
    @POST("reports/rechecks")
    suspend fun createRecheck(@Body body: JsonObject): ApiEnvelope<Recheck>

    @GET("reports/expenses")
    suspend fun expenses(@Query("page") page: Int = 1, @Query("page_size") pageSize: Int = 50): ApiEnvelope<PageData<Expense>>

    @GET("reports/surgeries")
    suspend fun surgeries(@Query("page") page: Int = 1, @Query("page_size") pageSize: Int = 50): ApiEnvelope<PageData<Surgery>>

    // ================= 我的 =================
    @GET("me/summary")
    suspend fun meSummary(): ApiEnvelope<MeSummary>

    /**
     * Statistics and summary are separate reads from profile, which returns the User that
     * updateProfile also returns.
     */
    @GET("me/statistics")
    suspend fun meStatistics(): ApiEnvelope<PersonalStatistics>

    @GET("me")
    suspend fun profile(): ApiEnvelope<User>

    @PUT("me")
    suspend fun updateProfile(@Body body: JsonObject): ApiEnvelope<User>

    @Multipart
    @POST("me/avatar")
    suspend fun uploadAvatar(@Part file: MultipartBody.Part): ApiEnvelope<AvatarResult>

    // APP 版本
    @GET("app/version")
    suspend fun appVersion(): ApiEnvelope<AppReleaseInfo>
}
