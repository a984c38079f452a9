package com.nordaria.im.moments;

import com.nordaria.im.AppTestSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads what the API stand-in stored where the API has no call to read it back (feedback, complaints). */
final class StoredOnServer {

    private StoredOnServer() {
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String name) {
        try {
            Object server = AppTestSupport.server();
            Field storeField = server.getClass().getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(server);
            Field listField = store.getClass().getDeclaredField(name);
            listField.setAccessible(true);
            synchronized (store) {
                return new ArrayList<>((List<Map<String, Object>>) listField.get(store));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
