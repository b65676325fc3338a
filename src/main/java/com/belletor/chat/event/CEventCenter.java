package com.belletor.chat.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches events by name. A listener receives only the events it registered for, once per
 * dispatch however often it registered, in the order of registration, on the dispatching thread.
 * Changes made during a dispatch apply from the next dispatch on.
 */
public class CEventCenter {
    private static final Map<String, List<I_CEventListener>> LISTENERS = new HashMap<>();

    public static void registerEventListener(I_CEventListener listener, String[] topics) {
        synchronized (LISTENERS) {
            for (String topic : topics) {
                List<I_CEventListener> listeners = LISTENERS.get(topic);
                if (listeners == null) {
                    listeners = new ArrayList<>();
                    LISTENERS.put(topic, listeners);
                }
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public static void unregisterEventListener(I_CEventListener listener, String[] topics) {
        synchronized (LISTENERS) {
            for (String topic : topics) {
                List<I_CEventListener> listeners = LISTENERS.get(topic);
                if (listeners != null) {
                    listeners.remove(listener);
                    if (listeners.isEmpty()) {
                        LISTENERS.remove(topic);
                    }
                }
            }
        }
    }

    public static void dispatchEvent(String topic, int tag, int code, Object extra) {
        List<I_CEventListener> listeners;
        synchronized (LISTENERS) {
            List<I_CEventListener> registered = LISTENERS.get(topic);
            if (registered == null) {
                return;
            }
            listeners = new ArrayList<>(registered);
        }
        for (I_CEventListener listener : listeners) {
            listener.onCEvent(topic, tag, code, extra);
        }
    }
}
