/*
 * Carries the outcome of a manager call to a ResultCallback. It holds an integer code, where 1
 * means success, 0 error and -1 warning, plus an optional message, a data payload and a persist
 * flag. The static factories build each kind, and all of them except successResultPersist leave
 * persist false.
 */
package com.mimevan.excel.manager.base;

public class ApiResult {
    String message;
    int code;
    Object data;
    boolean persist;

    public ApiResult() {
        persist = false;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    /**
     * The class argument is not consulted and the cast is unchecked, so a wrong type surfaces only
     * where the caller uses the value.
     */
    public <T> T getDataAs(Class<T> tClass) {
        return (T) data;
    }

    public boolean hasData() {
        return data != null;
    }

    public boolean isPersist() {
        return persist;
    }

    /**
     * A fresh ApiResult has code 0, so it reports as an error until setCode changes it; codes
     * other than 1, 0 and -1 satisfy none of these three checks.
     */
    public boolean isError() {
        return code == 0;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public boolean isWarning() {
        return code == -1;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public static ApiResult of(Object data, String message, int code) {
        ApiResult result = new ApiResult();
        result.setData(data);
        result.setMessage(message);
        result.setCode(code);

        return result;
    }

    /**
     * The factories pass an empty string rather than null as data, so hasData is true even for
     * error() and success().
     */
    public static ApiResult error() {
        return of("", "", 0);
    }

    public static ApiResult errorMessage(String message) {
        return of("", message, 0);
    }

    public static ApiResult errorResult(Object data) {
        return of(data, "", 0);
    }

    public static ApiResult success() {
        return of("", "", 1);
    }

    public static ApiResult successMessage(String message) {
        return of("", message, 1);
    }

    public static ApiResult successResult(Object data) {
        return of(data, "", 1);
    }

    public static ApiResult successResultPersist(Object data, boolean persist) {
        ApiResult result = of(data, "", 1);
        result.persist = persist;
        return result;
    }

    public static ApiResult warning() {
        return of("", "", -1);
    }

    public static ApiResult warningMessage(String message) {
        return of("", message, -1);
    }

    public static ApiResult warningResult(Object data) {
        return of(data, "", -1);
    }
}
