package com.dranolio.diary.data

import app.network2.JsonConverterFactory
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * 单例：拿到 Session 里的 baseUrl + token，统一构造客户端。
 *
 * 切 baseUrl 后调任一 getter 即会按当前 baseUrl 重新构造。
 */
object ApiClient {

    /**
     * Cached client. It is rebuilt whenever the stored base URL differs from builtWithUrl.
     */
    @Volatile
    private var retrofit: Retrofit? = null

    @Volatile
    private var builtWithUrl = ""

    /** baseUrl 总是补成以 / 结尾 */
    private fun ensureRetrofit(): Retrofit {
        val url = Session.INSTANCE.baseUrl
        val existing = retrofit
        // Fast path without locking; both fields are volatile.
        if (existing != null && builtWithUrl == url) return existing
        synchronized(this) {
            val cur = retrofit
            // Checked again under the lock, so concurrent callers build only one client per URL.
            if (cur != null && builtWithUrl == url) return cur
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .addInterceptor(Interceptor { chain ->
                    val requestBuilder = chain.request().newBuilder()
                    val session = Session.INSTANCE
                    val token = session.token
                    // An empty token means not logged in, and the request goes out without an
                    // Authorization header.
                    if (token.isNotEmpty()) requestBuilder.header("Authorization", "Bearer $token")
                    val response = chain.proceed(requestBuilder.build())
                    // A 401 signals expiry only while a token is stored; requests made while
                    // logged out never fire it.
                    if (response.code == 401 && session.isLoggedIn) SessionExpiryBus.INSTANCE.notifyExpired()
                    response
                })
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build()
            // Adds the trailing slash the builder needs for relative paths. For example,
            // "…/api" becomes "…/api/".
            val base = if (url.endsWith("/")) url else "$url/"
            val built = Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(JsonConverterFactory(Gson()))
                .build()
            retrofit = built
            // Stores the raw URL, not base, so the comparison with Session.getBaseUrl stays exact.
            builtWithUrl = url
            return built
        }
    }

    /** Java 调用点更顺手的一个别名 */
    fun baseUrl(): String = Session.INSTANCE.baseUrl

    val service: ApiService get() = ensureRetrofit().create(ApiService::class.java)
    val adminService: AdminApiService get() = ensureRetrofit().create(AdminApiService::class.java)
}
