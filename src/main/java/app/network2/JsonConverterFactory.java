/*
 * Supplies Retrofit with Gson-backed converters for both response and request bodies. Each
 * converter uses the Gson adapter for the declared type. Annotations are ignored, so this factory
 * claims every type Retrofit asks about, and any factory registered after it is never consulted
 * for bodies.
 */
package app.network2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class JsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    public JsonConverterFactory(Gson reminderMutex) {
        gson=reminderMutex;
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public final Converter<?, okhttp3.RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
