package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response (com.lzy.okgo.model.Response, not served here): body(),
 * isSuccessful(), and getException() for the failure.
 */
public class Response<T> {
    private T body;
    private Throwable throwable;

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public Throwable getException() {
        return throwable;
    }

    public void setException(Throwable exception) {
        this.throwable = exception;
    }

    public boolean isSuccessful() {
        return throwable == null;
    }
}
