/*
 * Error carrying a numeric code and a non-null message; as an IOException, it can be thrown
 * through code that declares only IOException.
 */
package com.dranolio.diary.data;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * 业务失败：携带错误码与后端返回的 message。
 */
public final class ApiException extends IOException {
    private final int code;

    private final String message;

    public ApiException(int code, String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
        this.message = message;
    }

    public final int getCode() { return code; }

    @Override
    public String getMessage() { return this.message; }
}
