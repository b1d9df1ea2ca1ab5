package com.alibaba.alimei;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.AlimeiService;
import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.eventcenter.EventListener;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import taurus.Await;

/** What the alimei tests share: mailboxes, waiting for results and events, and the service. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SdkAccess {

    private static int sCount;

    private SdkAccess() {
    }

    /** A new mailbox on the server, with a name no other test uses. */
    public static String newMailbox(String password) {
        String name = "user" + (++sCount) + "_" + System.nanoTime() + "@mail.test";
        MailSpaceServer.get().addAccount(name, password, "User " + sCount);
        return name;
    }

    public static UserAccountModel login(String name, String password) {
        return get(r -> AlimeiFramework.getAccountApi().login(name, password, r));
    }

    /** Calls the API with a listener and waits for its result, which must not be an error. */
    public static <T> T get(Consumer<Result> call) {
        Result r = await(call);
        assertNull(r.error == null ? null : r.error.getErrorMsg(), r.error);
        return (T) r.data;
    }

    /** Calls the API with a listener and gives the error it must end with. */
    public static AlimeiSdkException error(Consumer<Result> call) {
        AlimeiSdkException e = await(call).error;
        assertNotNull("expected an error", e);
        return e;
    }

    private static Result await(Consumer<Result> call) {
        Result r = new Result();
        call.accept(r);
        waitUntil(() -> r.done);
        return r;
    }

    public static void waitUntil(Callable<Boolean> condition) {
        try {
            assertNotNull("timed out", Await.await(() -> {
                try {
                    return condition.call() ? Boolean.TRUE : null;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static ServiceController<AlimeiService> service() {
        return Robolectric.buildService(AlimeiService.class).create();
    }

    /** Starts the SDK service the way the OS does for each intent sent to it. */
    public static void runStartedServices(ServiceController<AlimeiService> service) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Collects the events of the given types; a message posted again as it changes is kept once. */
    public static final class Events implements EventListener {
        public final List<EventMessage> messages = new ArrayList<>();
        private final Set<EventMessage> seen = Collections.newSetFromMap(new IdentityHashMap<>());

        public Events(String... types) {
            AlimeiFramework.getEventCenter().registerEventListener(this, types);
        }

        @Override
        public synchronized void onEvent(EventMessage message) {
            if (seen.add(message)) {
                messages.add(message);
            }
        }

        /** Waits for a message of the type with a final status (1 done, 2 error) and takes it. */
        public EventMessage awaitEnd(String type) {
            EventMessage[] found = new EventMessage[1];
            waitUntil(() -> {
                synchronized (this) {
                    for (EventMessage m : messages) {
                        if (m.action.equals(type) && (m.status == 1 || m.status == 2)) {
                            found[0] = m;
                            messages.remove(m);
                            return true;
                        }
                    }
                    return false;
                }
            });
            return found[0];
        }
    }

    /** An SDK listener whose result a test waits for. */
    public static final class Result implements SDKListener {
        volatile boolean done;
        volatile Object data;
        volatile AlimeiSdkException error;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onException(AlimeiSdkException exception) {
            error = exception;
            done = true;
        }
    }
}
