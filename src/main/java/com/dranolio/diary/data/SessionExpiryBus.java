/*
 * Turns 401 reports from ApiClient into at most one event per 3-second window, on a shared flow
 * that subscribers collect.
 */
package com.dranolio.diary.data;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import android.os.SystemClock;

import kotlin.Unit;

import kotlinx.coroutines.channels.BufferOverflow;

/**
 * 会话失效事件总线：
 * ApiClient 的拦截器拦截到 401 且本地确认有 token 时，emit 一次。
 *
 * 3 秒防抖（由本对象处理）：多个请求同时被 401 时只触发一次。
 */
public final class SessionExpiryBus {

    public static final SessionExpiryBus INSTANCE = new SessionExpiryBus();

    private static final long DEBOUNCE_MS = 3_000L;

    /**
     * One replayed event lets a collector that subscribes late still see an expiry; consume clears
     * it so later collectors do not get it again.
     */
    private static final MutableSharedFlow<Unit> _events = SharedFlowKt.MutableSharedFlow(
            1,
            1,
            BufferOverflow.SUSPEND
    );

    private static final SharedFlow<Unit> events = FlowKt.asSharedFlow(_events);

    private static long lastEmittedAt = 0L;

    private SessionExpiryBus() {}

    /** 供订阅者 collect */
    public final SharedFlow<Unit> getEvents() { return events; }

    /** 由 ApiClient 拦截器调用 */
    public final synchronized void notifyExpired() {
        long now = SystemClock.elapsedRealtime();
        long last = lastEmittedAt;
        // The window counts from the last emitted event, not the last call: calls at 10,000 and
        // 11,500 ms emit once, and a call at 13,100 ms emits again.
        if (now - last < DEBOUNCE_MS) return;
        lastEmittedAt = now;
        _events.tryEmit(Unit.INSTANCE);
    }

    /** 处理完事件后调用，避免重复触发 */
    public final void consume() {
        _events.resetReplayCache();
    }
}
