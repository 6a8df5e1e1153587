// Stands in for the max.main framework (not available): the JSON mapper (Gson) behind util().json() and AppContext.prop.
package max.main.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Field;

public class JsonUtils {
    private static final JsonUtils instance = new JsonUtils();

    /** @SerializedName always applies; in classes that mark fields with @Expose, only those fields are mapped. */
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Expose.class) == null && usesExpose(f.getDeclaringClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    static boolean usesExpose(Class<?> c) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Expose.class)) return true;
            }
        }
        return false;
    }

    public static JsonUtils getInstance() {
        return instance;
    }

    public String toJson(Object o) {
        return gson.toJson(o);
    }

    public <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
