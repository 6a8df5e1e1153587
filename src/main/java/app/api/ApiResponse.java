/*
 * Wraps the server's JSON envelope using Gson, and every static entry point funnels into parse.
 * parse never returns null: it falls back to an empty response with code 0, which isSuccess treats
 * as failure. data stays a raw JsonElement until getData or getDataList converts it to the
 * caller's class and attaches the context to BaseModel results.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;

/**
 * The server's reply envelope {"code":1|0|-1,"message":"...","data":...}; data is converted to the
 * caller's model class on request. Replies are plain JSON.
 */
public class ApiResponse {
    private static final Gson GSON = new Gson();

    int code;
    String message;
    JsonElement data;

    /**
     * transient keeps Gson from reading or writing this field; parse sets it after
     * deserialisation.
     */
    transient AppContext appContext;

    public static ApiResponse parse(AppContext appContext, String body) {
        ApiResponse response = null;
        try {
            response = GSON.fromJson(body, ApiResponse.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // A malformed body is caught above, and a null body makes Gson return null; either way
        // callers get an empty failure response instead of null.
        if (response == null) response = new ApiResponse();
        response.appContext = appContext;
        return response;
    }

    public static ApiResponse fromJson(AppContext appContext, String json) {
        return parse(appContext, json);
    }

    public static ApiResponse parseEncrypted(AppContext appContext, boolean encrypted, String body) {
        return parse(appContext, body);
    }

    /** The reply stored under key (a request URL) by a previous successful request. */
    public static ApiResponse fromCache(AppContext appContext, String key) {
        return parse(appContext, appContext.prop(key, String.class));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        // A successful reply gives an empty string here even if the server sent a message.
        return isSuccess() ? "" : message;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public <T> T getData(Class<T> dataClass) {
        // Missing or JSON-null data returns null instead of throwing.
        if (data == null || data.isJsonNull()) return null;
        T value = GSON.fromJson(data, dataClass);
        attach(value);
        return value;
    }

    public <T> T getDataAs(Class<T> dataClass) {
        return getData(dataClass);
    }

    public <T> List<T> getDataList(Class<T> dataClass) {
        List<T> list = new ArrayList<>();
        // Returns an empty list, never null, when data is absent or not an array; a single object
        // is not wrapped into a one-item list.
        if (data == null || !data.isJsonArray()) return list;
        for (JsonElement item : data.getAsJsonArray()) {
            T value = GSON.fromJson(item, dataClass);
            attach(value);
            list.add(value);
        }
        return list;
    }

    private void attach(Object value) {
        // Only BaseModel results get the context; values of other classes are returned untouched.
        if (value instanceof com.mimevan.excel.model.BaseModel) {
            ((com.mimevan.excel.model.BaseModel) value).setMax(appContext);
        }
    }
}
