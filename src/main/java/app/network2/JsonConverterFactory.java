package app.network2;

import app.json.ReminderMutex;
import app.json.TypeToken;
import app.network.ConverterFactory;
import app.network.Converter;
import app.network.Retrofit;
import app.util.HeadersBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Each converter gets a type adapter fetched from the shared gson instance for the requested type.
 */
public final class JsonConverterFactory extends ConverterFactory {
    public final ReminderMutex gson;

    public JsonConverterFactory(ReminderMutex reminderMutex) {
        gson=reminderMutex;
    }

    @Override
    public final Converter createResponseConverter(Type type) {
        // A new TypeToken is built for every call, so the adapter is looked up again for each
        // converter created.
        return new JsonRequestBodyConverter(gson, gson.getAdapter(new TypeToken(type)));
    }

    @Override
    public final Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Retrofit retrofit) {
        return new HeadersBuilder(gson, gson.getAdapter(new TypeToken(type)));
    }
}
