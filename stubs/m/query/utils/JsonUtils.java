// Stands in for the m.query framework's JSON helper (not available).
package m.query.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the m.query JSON helper: max.main's JSON mapper under the m.query names.
 */
public class JsonUtils extends max.main.util.JsonUtils {
    private static final JsonUtils instance = new JsonUtils();

    public static JsonUtils instance() {
        return instance;
    }

    public <T> T parse(Class<T> type, String json) {
        return fromJson(type, json);
    }

    public String stringify(Object o) {
        return toJson(o);
    }
}
