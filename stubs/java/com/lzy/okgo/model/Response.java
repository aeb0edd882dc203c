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

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    /** The server answered and its body converted to {@code body}. */
    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    /** The request ended with {@code exception}. */
    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
