/*
 * Declares the Retrofit admin endpoints for users, articles, hospitals and a statistics summary.
 * Each suspend method makes one HTTP call relative to the client's base URL and returns the body
 * parsed into an ApiEnvelope, so callers must check its code and data themselves. Write calls take
 * a free-form Gson JsonObject, so the body's field names are not checked at compile time.
 */
package com.dranolio.diary.data

import com.google.gson.JsonObject as i_2
import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b_2
import retrofit2.http.GET as f
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2

interface AdminApiService {
    /**
     * Retrofit leaves null filters out of the query string. Paging defaults to page 1 with 20
     * rows, so users(role = r) sends only role, page=1 and page_size=20.
     */
    @f("admin/users")
    suspend fun users(
        @t_2("keyword") keyword: String? = null,
        @t_2("role") role: String? = null,
        @t_2("status") status: Int? = null,
        @t_2("page") page: Int = 1,
        @t_2("page_size") pageSize: Int = 20
    ): ApiEnvelope<PageData<User>>

    @f("admin/users/{id}")
    suspend fun user(@s_2("id") id: Long): ApiEnvelope<User>

    @p_2("admin/users/{id}")
    suspend fun updateUser(@s_2("id") id: Long, @a_2 body: i_2): ApiEnvelope<User>

    /**
     * The data of the response is typed Any?, so only the envelope's code and message are
     * meaningful.
     */
    @o_2("admin/users/{id}/reset-password")
    suspend fun resetUserPassword(@s_2("id") id: Long, @a_2 body: i_2): ApiEnvelope<Any?>

    @b_2("admin/users/{id}")
    suspend fun deleteUser(@s_2("id") id: Long): ApiEnvelope<Any?>

    /**
     * Here status is a String filter, whereas the users filter takes an Int.
     */
    @f("admin/articles")
    suspend fun articles(
        @t_2("keyword") keyword: String? = null,
        @t_2("category") category: String? = null,
        @t_2("status") status: String? = null,
        @t_2("page") page: Int = 1,
        @t_2("page_size") pageSize: Int = 20
    ): ApiEnvelope<PageData<Article>>

    @f("admin/articles/{id}")
    suspend fun article(@s_2("id") id: Long): ApiEnvelope<Article>

    @o_2("admin/articles")
    suspend fun createArticle(@a_2 body: i_2): ApiEnvelope<Article>

    @p_2("admin/articles/{id}")
    suspend fun updateArticle(@s_2("id") id: Long, @a_2 body: i_2): ApiEnvelope<Article>

    @b_2("admin/articles/{id}")
    suspend fun deleteArticle(@s_2("id") id: Long): ApiEnvelope<Any?>

    /**
     * Status changes use their own PUT subpath, separate from the full update in updateArticle.
     */
    @p_2("admin/articles/{id}/status")
    suspend fun updateArticleStatus(@s_2("id") id: Long, @a_2 body: i_2): ApiEnvelope<Article>

    @f("admin/hospitals")
    suspend fun hospitals(
        @t_2("keyword") keyword: String? = null,
        @t_2("city") city: String? = null,
        @t_2("page") page: Int = 1,
        @t_2("page_size") pageSize: Int = 20
    ): ApiEnvelope<PageData<Hospital>>

    @f("admin/hospitals/{id}")
    suspend fun hospital(@s_2("id") id: Long): ApiEnvelope<Hospital>

    @o_2("admin/hospitals")
    suspend fun createHospital(@a_2 body: i_2): ApiEnvelope<Hospital>

    @p_2("admin/hospitals/{id}")
    suspend fun updateHospital(@s_2("id") id: Long, @a_2 body: i_2): ApiEnvelope<Hospital>

    @b_2("admin/hospitals/{id}")
    suspend fun deleteHospital(@s_2("id") id: Long): ApiEnvelope<Any?>

    @f("admin/statistics")
    suspend fun statistics(): ApiEnvelope<AdminStatistics>
}
