package com.dranolio.diary.data;

import json.ReminderMutex;

import http.ArticleDetailBinding;
import http.HttpClientBuilder;
import http.HttpRequest;
import http.HttpResponse;
import http.InterceptorChain;
import http.RequestInterceptor;

import httputil.ByteCounts;

import httpchain.RealChain;

import model.RestClientBuilder;

import logging.LoggingInterceptor;

import rest.RestClient;

import app.network2.JsonConverterFactory;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import runtime.Intrinsics;

import text.StringChecks;

/**
 * 单例：拿到 Session 里的 baseUrl + token，统一构造客户端。
 *
 * 切 baseUrl 后调任一 getter 即会按当前 baseUrl 重新构造。
 */
public final class ApiClient {

    private ApiClient() {}

    /**
     * Cached client. It is rebuilt whenever the stored base URL differs from builtWithUrl.
     */
    private static volatile RestClient retrofit;
    public static final ApiClient INSTANCE = new ApiClient();
    private static volatile String builtWithUrl = "";

    /** baseUrl 总是补成以 / 结尾 */
    private final RestClient ensureRetrofit() {
        String url = Session.INSTANCE.getBaseUrl();
        RestClient existing = retrofit;
        // Fast path without locking; both fields are volatile.
        if (existing != null && Intrinsics.areEqual(builtWithUrl, url)) return existing;
        RestClient cur;
        synchronized (this) {
            cur = retrofit;
            // Checked again under the lock, so concurrent callers build only one client per URL.
            if (cur == null || !Intrinsics.areEqual(builtWithUrl, url)) {
                LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor();
                httpLoggingInterceptor.level = 2;

                HttpClientBuilder builder = new HttpClientBuilder();
                TimeUnit unit = TimeUnit.SECONDS;
                Intrinsics.checkNotNullParameter(unit, "unit");
                builder.connectTimeoutMillis = ByteCounts.toMillis(15, unit);
                builder.readTimeoutMillis = ByteCounts.toMillis(25, unit);
                builder.writeTimeoutMillis = ByteCounts.toMillis(25, unit);
                builder.interceptors.add(new RequestInterceptor() {
                    @Override
                    public final HttpResponse intercept(InterceptorChain chain) {
                        Intrinsics.checkNotNullParameter(chain, "chain");
                        RealChain realChain = (RealChain) chain;
                        ArticleDetailBinding requestBuilder = realChain.request.newBuilder();
                        Session session = Session.INSTANCE;
                        String token = session.getToken();
                        // An empty token means not logged in, and the request goes out without an
                        // Authorization header.
                        if (token.length() > 0) {
                            requestBuilder.header("Authorization", "Bearer ".concat(token));
                        }
                        HttpResponse response = realChain.proceed(requestBuilder.build());
                        // A 401 signals expiry only while a token is stored; requests made while
                        // logged out never fire it.
                        if (response.code == 401 && session.isLoggedIn()) {
                            SessionExpiryBus.INSTANCE.notifyExpired();
                        }
                        return response;
                    }
                });
                builder.interceptors.add(httpLoggingInterceptor);

                HttpRequest client = new HttpRequest(builder);

                // Adds the trailing slash the builder needs for relative paths. For example,
                // "…/api" becomes "…/api/".
                String base = StringChecks.endsWith(url, "/") ? url : url + "/";
                RestClientBuilder retrofitBuilder = new RestClientBuilder(5);
                retrofitBuilder.baseUrl(base);
                retrofitBuilder.callFactory = client;
                ReminderMutex gson = new ReminderMutex();
                JsonConverterFactory converterFactory = new JsonConverterFactory(gson);
                ((ArrayList) retrofitBuilder.converterFactories).add(converterFactory);
                RestClient built = retrofitBuilder.build();
                retrofit = built;
                // Stores the raw URL, not base, so the comparison with Session.getBaseUrl stays
                // exact.
                builtWithUrl = url;
                return built;
            }
        }
        return cur;
    }

    /** Java 调用点更顺手的一个别名 */
    public final String baseUrl() { return Session.INSTANCE.getBaseUrl(); }

    public final ApiService getService() { return (ApiService) ensureRetrofit().create(ApiService.class); }
    public final AdminApiService getAdminService() { return (AdminApiService) ensureRetrofit().create(AdminApiService.class); }
}
