/*
 * Checks apiCall and ApiClient against a MockWebServer. setUp points Session at the mock's /api
 * URL with a fixed token. Each test enqueues a reply, calls profile() and inspects the Result.
 * Successes unwrap the data field, and failures arrive as an ApiException with a code and a
 * readable message.
 */
package com.dranolio.diary.data

import com.dranolio.diary.DiaryTestRunner
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

@RunWith(DiaryTestRunner::class)
class ApiClientTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        Session.INSTANCE.init(RuntimeEnvironment.getApplication())
        Session.INSTANCE.setBaseUrl(server.url("/api").toString())
        Session.INSTANCE.setToken("tok-1")
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * status defaults to 200, so business errors inside a successful HTTP reply can be tested. The
     * cast fails the test if the failure is not an ApiException.
     */
    private fun failureOf(body: String, status: Int = 200): ApiException {
        server.enqueue(MockResponse().setResponseCode(status).setBody(body))
        return runBlocking { apiCall { ApiClient.service.profile() } }.exceptionOrNull() as ApiException
    }

    @Test
    fun callReachesBaseUrlWithBearerTokenAndUnwrapsData() {
        server.enqueue(MockResponse().setBody("""{"code":0,"message":"ok","data":{"id":7,"nickname":"小明"}}"""))
        val user = runBlocking { apiCall { ApiClient.service.profile() } }.getOrThrow()
        assertEquals("小明", user.nickname)
        val request = server.takeRequest()
        // The base URL's /api prefix is kept in front of the endpoint path.
        assertEquals("/api/me", request.path)
        assertEquals("Bearer tok-1", request.getHeader("Authorization"))
    }

    @Test
    fun businessCodesBecomeApiExceptions() {
        val withMessage = failureOf("""{"code":4001,"message":"密码错误"}""")
        assertEquals(4001, withMessage.code)
        assertEquals("密码错误", withMessage.message)
        // A blank message is replaced by a generic text naming the code, and a reply with no code
        // reads as -1.
        assertEquals("请求失败（code=5）", failureOf("""{"code":5,"message":" "}""").message)
        assertEquals(-1, failureOf("""{"message":"无返回码"}""").code)
    }

    @Test
    fun httpErrorsBadJsonAndRefusedConnectionsGetReadableMessages() {
        val http = failureOf("""{"code":4031,"message":"无权限"}""", 403)
        assertEquals(4031, http.code)
        assertEquals("无权限", http.message)
        // A 403 with a JSON body still yields the body's code and message, and it counts as an
        // auth error.
        assertTrue(http.isAuthError)
        assertEquals("请求失败（HTTP 500）", failureOf("oops", 500).message)
        // A code that is not a number makes parsing fail, which gives the parse-failure message.
        assertEquals("返回数据解析失败，请确认后端接口版本一致", failureOf("""{"code":"zero"}""").message)

        // Binding and at once closing a socket yields a port nothing listens on, so the connection
        // is refused.
        val port = ServerSocket(0).use { it.localPort }
        Session.INSTANCE.setBaseUrl("http://127.0.0.1:$port/api/")
        val refused = runBlocking { apiCall { ApiClient.service.profile() } }.exceptionOrNull()
        assertEquals("无法连接服务器：请检查「我的 → 后端地址」是否可达", refused!!.message)
    }
}
