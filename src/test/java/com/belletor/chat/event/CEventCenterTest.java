/*
 * Unit tests of CEventCenter's topic dispatch. Each callback is recorded as one line in log, so
 * order and count can be compared exactly. The first test shows four things: a listener registered
 * twice for a topic is called once, listeners run in registration order, a topic with no listeners
 * reaches nobody, and unregistering one topic leaves the listener's other topics in place. The
 * second test shows that registering or unregistering inside a callback takes effect only from the
 * next dispatch. The registry is static, so each test unregisters in finally.
 */
package com.belletor.chat.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CEventCenterTest {
    /**
     * Topic arrays shared by registration and unregistration, so both use the same topics.
     */
    private static final String[] SINGLE = {Events.CHAT_SINGLE_MESSAGE};
    private static final String[] SINGLE_AND_GROUP = {Events.CHAT_SINGLE_MESSAGE, Events.CHAT_GROUP_MESSAGE};

    /**
     * Shared by all listeners of a test, which makes the interleaving between listeners visible.
     */
    private final List<String> log = new ArrayList<>();

    private I_CEventListener listener(final String name) {
        return new I_CEventListener() {
            @Override
            public void onCEvent(String topic, int tag, int code, Object extra) {
                // The line format is name, topic, tag, code and extra, so the expected strings
                // also fix the value of each Events constant.
                log.add(name + " " + topic + " " + tag + " " + code + " " + extra);
            }
        };
    }

    @Test
    public void eachListenerGetsOnlyItsEventsOnceInRegistrationOrderUntilUnregistered() {
        I_CEventListener first = listener("first");
        I_CEventListener second = listener("second");
        CEventCenter.registerEventListener(first, SINGLE_AND_GROUP);
        CEventCenter.registerEventListener(second, SINGLE);
        // A second registration of first for the same topic; the expected log still holds first
        // only once per event.
        CEventCenter.registerEventListener(first, SINGLE);
        try {
            CEventCenter.dispatchEvent(Events.CHAT_SINGLE_MESSAGE, 1, 2, "a");
            CEventCenter.dispatchEvent(Events.CHAT_GROUP_MESSAGE, 0, 0, "b");
            // No listener is registered for the login topic, so this dispatch adds nothing to the
            // log.
            CEventCenter.dispatchEvent(Events.CHAT_LOGIN_MESSAGE, 0, 0, "c");
            assertEquals(Arrays.asList(
                    "first chat_single_message 1 2 a",
                    "second chat_single_message 1 2 a",
                    "first chat_group_message 0 0 b"), log);

            log.clear();
            // Removes first from single messages only; first still receives the group message
            // below.
            CEventCenter.unregisterEventListener(first, SINGLE);
            CEventCenter.dispatchEvent(Events.CHAT_SINGLE_MESSAGE, 0, 0, "d");
            CEventCenter.dispatchEvent(Events.CHAT_GROUP_MESSAGE, 0, 0, "e");
            assertEquals(Arrays.asList(
                    "second chat_single_message 0 0 d",
                    "first chat_group_message 0 0 e"), log);
        } finally {
            // Cleanup runs even when an assertion fails, so no listener leaks into other tests
            // through the static registry.
            CEventCenter.unregisterEventListener(first, SINGLE_AND_GROUP);
            CEventCenter.unregisterEventListener(second, SINGLE);
        }
    }

    @Test
    public void changesDuringADispatchApplyFromTheNextDispatch() {
        final I_CEventListener late = listener("late");
        final I_CEventListener second = listener("second");
        I_CEventListener first = new I_CEventListener() {
            @Override
            public void onCEvent(String topic, int tag, int code, Object extra) {
                log.add("first " + extra);
                // Made while "a" is being dispatched: second still receives "a" and late does not;
                // both changes apply from "b" onward.
                CEventCenter.unregisterEventListener(second, SINGLE);
                CEventCenter.registerEventListener(late, SINGLE);
            }
        };
        CEventCenter.registerEventListener(first, SINGLE);
        CEventCenter.registerEventListener(second, SINGLE);
        try {
            CEventCenter.dispatchEvent(Events.CHAT_SINGLE_MESSAGE, 0, 0, "a");
            CEventCenter.dispatchEvent(Events.CHAT_SINGLE_MESSAGE, 0, 0, "b");
            // The expected order shows the listener list was fixed when each dispatch started.
            assertEquals(Arrays.asList(
                    "first a",
                    "second chat_single_message 0 0 a",
                    "first b",
                    "late chat_single_message 0 0 b"), log);
        } finally {
            CEventCenter.unregisterEventListener(first, SINGLE);
            CEventCenter.unregisterEventListener(late, SINGLE);
        }
    }
}
