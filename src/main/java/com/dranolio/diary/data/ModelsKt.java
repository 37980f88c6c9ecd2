/*
 * Turns key-value pairs into a Gson JsonObject for use as a request body.
 */
package com.dranolio.diary.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;


public final class ModelsKt {
    /**
     * 把若干键值对组装成 JSON 对象，用作请求体。
     */
    public static final JsonObject bodyOf(Pair... pairs) {
        Intrinsics.checkNotNullParameter(pairs, "pairs");
        JsonObject builder = new JsonObject();
        // Pairs are added in order, and a repeated key replaces the earlier value, so the last
        // pair wins.
        for (Pair pair : pairs) {
            // Each key must be a String; any other type fails here with a ClassCastException.
            String key = (String) pair.getFirst();
            Object value = pair.getSecond();
            // A null value is kept as an explicit JSON null rather than skipped.
            if (value == null) {
                builder.add(key, JsonNull.INSTANCE);
            } else if (value instanceof String) {
                builder.add(key, new JsonPrimitive(((String) value)));
            } else if (value instanceof Number) {
                builder.add(key, new JsonPrimitive(((Number) value)));
            } else if (value instanceof Boolean) {
                builder.add(key, new JsonPrimitive(((Boolean) value)));
            } else if (value instanceof JsonElement) {
                builder.add(key, (JsonElement) value);
            } else {
                // Any other object is sent as its toString text, so a List becomes a string, not a
                // JSON array.
                builder.add(key, new JsonPrimitive(value.toString()));
            }
        }
        return builder;
    }
}
