/*
 * Wraps a suspend call that returns an ApiEnvelope into a Kotlin Result. Code 0 yields the data,
 * and any other or missing code becomes an ApiException. Thrown errors are mapped by friendly into
 * an ApiException with a readable message, while cancellation is rethrown. isAuthError tests a
 * failure's code against AUTH_ERROR_CODES.
 */
package com.dranolio.diary.data

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

val AUTH_ERROR_CODES = setOf(4010, 4011, 4012, 4013, 4031)

/**
 * 执行一次接口调用并统一转为本地 [Result]。
 * 全程 try/catch 转 Result，除协程取消外不向调用方抛异常。
 */
suspend fun <T> apiCall(call: suspend () -> ApiEnvelope<T>): Result<T> {
    return try {
        val env = call()
        // A missing code becomes -1, so an envelope without a code counts as a failure.
        val code = env.code ?: -1
        if (code == 0) {
            @Suppress("UNCHECKED_CAST")
            Result.success(env.data as T)
        } else {
            val msg = env.message?.takeIf { !it.isNullOrBlank() } ?: "请求失败（code=$code）"
            Result.failure(ApiException(code, msg))
        }
    } catch (e: CancellationException) {
        throw e  // 协程取消要透传，不能转 Result（会导致取消感知失效）
    } catch (e: Throwable) {
        Result.failure(friendly(e))
    }
}

/**
 * Branch order matters: SocketTimeoutException, ConnectException and UnknownHostException are all
 * IOExceptions, so they must come before the generic IOException branch.
 */
private fun friendly(e: Throwable): Throwable = when (e) {
    is ApiException -> e
    is HttpException -> {
        // 服务端返回非 2xx，尽量解析出 message 给用户看
        val body = runCatching {
            e.response()?.errorBody()?.string()
        }.getOrNull()
        // The body is parsed once per field, and each parse fails to null on its own. For example,
        // a 502 with a plain-text body yields code 502 and the HTTP fallback message.
        val msg = runCatching {
            JsonParser.parseString(body).asJsonObject.get("message").asString
        }.getOrNull()
        val code = runCatching {
            JsonParser.parseString(body).asJsonObject.get("code").asInt
        }.getOrNull() ?: e.code()
        ApiException(code, msg?.takeIf { it.isNotBlank() } ?: "请求失败（HTTP ${e.code()}）")
    }
    is SocketTimeoutException ->
        ApiException(-1, "请求超时：请确认后端已启动，且手机/模拟器能访问该地址")
    is ConnectException ->
        ApiException(-1, "无法连接服务器：请检查「我的 → 后端地址」是否可达")
    is UnknownHostException ->
        ApiException(-1, "无法解析服务器地址：请检查 Base URL 是否正确")
    is JsonParseException ->
        ApiException(-1, "返回数据解析失败，请确认后端接口版本一致")
    is IOException ->
        ApiException(-1, "网络异常：${e.message ?: "请稍后重试"}")
    else -> ApiException(-1, e.message ?: "未知错误")
}

val Throwable.isAuthError: Boolean
    get() = this is ApiException && code in AUTH_ERROR_CODES
