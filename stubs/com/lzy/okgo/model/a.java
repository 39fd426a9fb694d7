package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response (not served here), under its shortened name: field a is body(),
 * c() is isSuccessful(); exception holds the failure.
 */
public class a<T> {
    public T a;
    public Throwable exception;

    public boolean c() {
        return exception == null;
    }
}
