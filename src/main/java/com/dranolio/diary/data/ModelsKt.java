package com.dranolio.diary.data;

import json.AiRequestBody;
import json.JsonNode;
import json.JsonNullValue;
import json.JsonScalar;

import util.CoroutineUtils;

import functional.Pair;

import runtime.Intrinsics;

public final class ModelsKt {
    /**
     * 把若干键值对组装成 JSON 对象，用作请求体。
     */
    public static final AiRequestBody bodyOf(Pair... pairs) {
        Intrinsics.checkNotNullParameter(pairs, "pairs");
        AiRequestBody builder = new AiRequestBody();
        for (Pair pair : pairs) {
            // Keys must be Strings; any other first element throws ClassCastException.
            String key = (String) pair.first;
            Object value = pair.second;
            // A null value is written as an explicit JSON null rather than omitted.
            if (value == null) {
                builder.add(key, JsonNullValue.INSTANCE);
            } else if (value instanceof String) {
                builder.add(key, new JsonScalar(((String) value)));
            } else if (value instanceof Number) {
                builder.add(key, new JsonScalar(((Number) value)));
            } else if (value instanceof Boolean) {
                builder.add(key, new JsonScalar(((Boolean) value)));
            } else if (value instanceof JsonNode) {
                builder.add(key, (JsonNode) value);
            } else {
                // Any other type, such as a list or an enum, is converted through its toString()
                // text.
                builder.add(key, CoroutineUtils.jsonOf(value.toString()));
            }
        }
        return builder;
    }
}
