/*
 * Stand-in for OkGo's com.lzy.okgo.model.Response, which no registry serves: written from this
 * app's callers. Callbacks read the converted body or the exception that ended the request;
 * com.evleto.okhttp.service.NetworkService makes one through success or error.
 */
package com.lzy.okgo.model;

/**
 * The outcome of one request handed to a callback.
 */
public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    /** The server answered and its body converted to {@code body}. */
    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    /** The request ended with {@code exception}; {@code rawResponse} is null when no answer came. */
    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawResponse);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** The HTTP status, or -1 when no answer came. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
