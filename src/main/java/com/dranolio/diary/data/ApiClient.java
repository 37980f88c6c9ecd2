/*
 * Builds and caches one Retrofit client for the base URL stored in Session, and rebuilds it when
 * that URL changes. ensureRetrofit is the only builder, and getService and getAdminService create
 * interfaces from its result. The static service and adminService proxies call those getters on
 * each method call, so a switched URL takes effect without fetching them again. Each request
 * carries the stored token, and a 401 for a logged-in session is reported to SessionExpiryBus.
 */
package com.dranolio.diary.data;

import com.google.gson.Gson;

import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import okhttp3.Response;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import retrofit2.Retrofit;

import okhttp3.logging.HttpLoggingInterceptor;







import app.network2.JsonConverterFactory;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;


/**
 * 单例：拿到 Session 里的 baseUrl + token，统一构造客户端。
 *
 * 切 baseUrl 后调任一 getter 即会按当前 baseUrl 重新构造。
 */
public final class ApiClient {

    private ApiClient() {}

    /**
     * Replaced, never cleared, whenever the stored base URL differs from builtWithUrl.
     */
    private static volatile Retrofit retrofit;
    public static final ApiClient INSTANCE = new ApiClient();
    /**
     * Empty at start so the first call builds; it holds the URL as read from Session, before the
     * trailing slash is added.
     */
    private static volatile String builtWithUrl = "";

    /** baseUrl 总是补成以 / 结尾 */
    private final Retrofit ensureRetrofit() {
        String url = Session.INSTANCE.getBaseUrl();
        // builtWithUrl is read before retrofit: a rebuild writes retrofit first, so a matching URL
        // always comes with the client built for it.
        Retrofit existing = Intrinsics.areEqual(builtWithUrl, url) ? retrofit : null;
        // Lock-free fast path; a miss repeats the check under the lock, so threads racing on the
        // same URL build only once.
        if (existing != null && Intrinsics.areEqual(builtWithUrl, url)) return existing;
        Retrofit cur;
        synchronized (this) {
            cur = retrofit;
            if (cur == null || !Intrinsics.areEqual(builtWithUrl, url)) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                Intrinsics.checkNotNullParameter(unit, "unit");
                builder.connectTimeout(15, unit);
                builder.readTimeout(25, unit);
                builder.writeTimeout(25, unit);
                builder.interceptors().add(new Interceptor() {
                    @Override
                    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
                        Intrinsics.checkNotNullParameter(chain, "chain");
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        Session session = Session.INSTANCE;
                        // Read on every request, so a login or logout changes the header without a
                        // rebuild; an empty token sends no Authorization header.
                        String token = session.getToken();
                        if (token.length() > 0) {
                            requestBuilder.header("Authorization", "Bearer ".concat(token));
                        }
                        Response response = chain.proceed(requestBuilder.build());
                        // The response is returned unchanged either way; a 401 while no token is
                        // stored raises no notice.
                        if (response.code() == 401 && session.isLoggedIn()) {
                            SessionExpiryBus.INSTANCE.notifyExpired();
                        }
                        return response;
                    }
                });
                builder.interceptors().add(httpLoggingInterceptor);

                OkHttpClient client = builder.build();

                // Retrofit rejects a base URL without a trailing slash, so '.../api' becomes
                // '.../api/'.
                String base = url.endsWith("/") ? url : url + "/";
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.baseUrl(base);
                retrofitBuilder.client(client);
                Gson gson = new Gson();
                JsonConverterFactory converterFactory = new JsonConverterFactory(gson);
                retrofitBuilder.addConverterFactory(converterFactory);
                Retrofit built = retrofitBuilder.build();
                retrofit = built;
                builtWithUrl = url;
                return built;
            }
        }
        // Reached when another thread built a client for this URL while this one waited for the
        // lock.
        return cur;
    }

    /** Java 调用点更顺手的一个别名 */
    public final String baseUrl() { return Session.INSTANCE.getBaseUrl(); }

    /**
     * Kotlin callers write ApiClient.service / ApiClient.adminService. These stand for the service
     * of the current base URL: each call goes to getService() / getAdminService() at call time.
     */
    public static final ApiService service = current(ApiService.class);
    public static final AdminApiService adminService = current(AdminApiService.class);

    private static <T> T current(Class<T> type) {
        // Every proxied call, including Object methods such as toString, looks up the current
        // service and invokes the same method on it.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object target = type == ApiService.class ? INSTANCE.getService() : INSTANCE.getAdminService();
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping the reflective wrapper lets callers see the original exception, such
                // as an IOException from the call.
                throw e.getCause();
            }
        }));
    }

    public final ApiService getService() { return (ApiService) ensureRetrofit().create(ApiService.class); }
    public final AdminApiService getAdminService() { return (AdminApiService) ensureRetrofit().create(AdminApiService.class); }
}
