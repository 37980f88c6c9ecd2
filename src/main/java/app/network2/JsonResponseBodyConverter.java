/*
 * Converts one response body into the adapter's type.
 */
package app.network2;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

/**
 * Reads a response body as JSON through the adapter of the requested type; the body is closed
 * afterwards, and text left after the JSON value is an error.
 */
public final class JsonResponseBodyConverter implements Converter<ResponseBody, Object> {
    public final Gson gson;
    public final TypeAdapter adapter;

    public JsonResponseBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(ResponseBody value) throws IOException {
        // Try-with-resources closes the body on success and on every exception, including the one
        // thrown below.
        try (ResponseBody body = value) {
            JsonReader reader = gson.newJsonReader(body.charStream());
            Object result = adapter.read(reader);
            // Peeking after the value catches trailing content: for a body of {"a":1}{"b":2}, the
            // first object is read, and then finding more content fails the conversion.
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        }
    }
}
