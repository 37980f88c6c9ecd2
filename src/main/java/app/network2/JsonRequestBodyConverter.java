/*
 * Serializes an outgoing object to JSON with a Gson TypeAdapter and wraps the UTF-8 bytes as a
 * request body typed application/json. gson.newJsonWriter applies the Gson instance's writer
 * settings to the output.
 */
package app.network2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.ByteString;
import retrofit2.Converter;

import java.io.IOException;

import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public final class JsonRequestBodyConverter implements Converter<Object, RequestBody> {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public final TypeAdapter adapter;
    public final Gson gson;

    public JsonRequestBodyConverter(Gson reminderMutex, TypeAdapter typeAdapter) {
        gson=reminderMutex;
        this.adapter = typeAdapter;
    }

    @Override
    public final RequestBody convert(Object obj) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter jsonWriter = gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8));
        adapter.write(jsonWriter, obj);
        // Closing the writer flushes the OutputStreamWriter's pending characters into the buffer.
        // Without this, the body could be empty or truncated.
        jsonWriter.close();
        // Reading the full size drains the buffer into an immutable ByteString.
        ByteString readByteString = buffer.readByteString(buffer.size());
        Intrinsics.checkNotNullParameter(readByteString, "content");
        return RequestBody.create(JSON_MEDIA_TYPE, readByteString);
    }
}
