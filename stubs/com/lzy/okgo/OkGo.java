package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OkGo (com.lzy.okgo.OkGo, not served here): get(url), getInstance() and cancelTag(tag).
 * Downloads run over java.net (see GetRequest).
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    final List<GetRequest<?>> running = new ArrayList<>();

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url, INSTANCE);
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Cancels every running request with this tag; their callbacks are not called any more. */
    public void cancelTag(Object tag) {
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
