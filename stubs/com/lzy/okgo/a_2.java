package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OkGo (com.lzy.okgo.OkGo, not served here), under the shortened name the app calls:
 * a(url) is OkGo.get(url), a() is getInstance(), and a(tag) on it is cancelTag(tag). Downloads run
 * over java.net (see GetRequest).
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    final List<GetRequest<?>> running = new ArrayList<>();

    public static <T> GetRequest<T> a(String url) {
        return new GetRequest<>(url, INSTANCE);
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /** Cancels every running request with this tag; their callbacks are not called any more. */
    public void a(Object tag) {
        synchronized (running) {
            for (GetRequest<?> request : new ArrayList<>(running)) {
                if (tag == null ? request.getTag() == null : tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    public void add(GetRequest<?> request) {
        synchronized (running) {
            running.add(request);
        }
    }

    public void remove(GetRequest<?> request) {
        synchronized (running) {
            running.remove(request);
        }
    }
}
