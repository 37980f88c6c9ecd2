package app.network2;

import app.http.MediaType;
import app.http.RequestBody;
import app.io.Buffer;
import app.io.BufferOutputStream;
import app.io.ByteString;
import app.json.JsonWriter;
import app.json.ReminderMutex;
import app.json.TypeAdapter;
import app.network.Converter;
import app.util.Intrinsics;
import app.util.ToastUtil;

import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes a value as UTF-8 JSON into an in-memory buffer and wraps those bytes in a request body.
 */
public final class JsonRequestBodyConverter implements Converter {
    public static final MediaType JSON_MEDIA_TYPE = ToastUtil.parseMediaType("application/json; charset=UTF-8");
    public final TypeAdapter adapter;
    public final ReminderMutex gson;

    public JsonRequestBodyConverter(ReminderMutex reminderMutex, TypeAdapter typeAdapter) {
        gson=reminderMutex;
        this.adapter = typeAdapter;
    }

    @Override
    public final Object toRequestBody(Object obj) {
        Buffer buffer = new Buffer();
        JsonWriter jsonWriter = gson.newJsonWriter(new OutputStreamWriter(new BufferOutputStream(buffer), StandardCharsets.UTF_8));
        adapter.write(jsonWriter, obj);
        // Closing flushes the characters the writer still holds into the buffer. Reading the
        // buffer before this could give a truncated body.
        jsonWriter.close();
        // Reads the whole buffer, leaving it empty.
        ByteString readByteString = buffer.readByteString(buffer.size);
        Intrinsics.checkNotNullParameter(readByteString, "content");
        return new RequestBody(JSON_MEDIA_TYPE, readByteString);
    }
}
