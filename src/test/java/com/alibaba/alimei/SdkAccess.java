package com.alibaba.alimei;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** What the alimei tests share: accounts on the server, waiting for results, events and the service. */
public final class SdkAccess {

    private static final AtomicInteger sCount = new AtomicInteger();

    private SdkAccess() {
    }

    /** A new mailbox on the server, with a name no other test uses. */
    public static String newMailbox(String password) {
        String name = "user" + sCount.incrementAndGet() + "_" + System.nanoTime() + "@mail.test";
        MailSpaceServer.get().addAccount(name, password, "User " + sCount.get());
        return name;
    }

    public static UserAccountModel login(String name, String password) {
        Result<UserAccountModel> r = new Result<>();
        AlimeiFramework.getAccountApi().login(name, password, r);
        return r.get();
    }

    /** Calls the API with a listener and waits for its result, which must not be an error. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T get(java.util.function.Consumer<Result> call) {
        Result r = new Result();
        call.accept(r);
        return (T) r.get();
    }

    /** Calls the API with a listener and gives the error it must end with. */
    @SuppressWarnings("rawtypes")
    public static AlimeiSdkException error(java.util.function.Consumer<Result> call) {
        Result r = new Result();
        call.accept(r);
        AlimeiSdkException e = r.error();
        org.junit.Assert.assertNotNull("expected an error", e);
        return e;
    }

    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the SDK service the way the OS does for each intent sent to it, until none is left. */
    public static void runStartedServices(ServiceController<AlimeiService> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    public static ServiceController<AlimeiService> service() {
        return Robolectric.buildService(AlimeiService.class).create();
    }

    /** Collects the events of the given types. */
    public static final class Events implements EventListener {
        public final List<EventMessage> messages = new ArrayList<>();

        public Events(String... types) {
            AlimeiFramework.getEventCenter().registerEventListener(this, types);
        }

        private final java.util.Set<EventMessage> seen =
                java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

        /** A task posts one message again as its status changes; it is kept once. */
        @Override
        public synchronized void onEvent(EventMessage message) {
            if (seen.add(message)) {
                messages.add(message);
            }
        }

        /** Waits for the event with a final status (1 done or 2 error) and gives it. */
        public EventMessage awaitEnd(String type) {
            final EventMessage[] found = new EventMessage[1];
            waitUntil(() -> {
                synchronized (this) {
                    for (EventMessage m : messages) {
                        if (m.action.equals(type) && (m.status == 1 || m.status == 2)) {
                            found[0] = m;
                            messages.removeIf(x -> x == m);
                            return true;
                        }
                    }
                }
                return false;
            });
            return found[0];
        }
    }

    /** An SDK listener whose result a test waits for. */
    public static final class Result<T> implements SDKListener<T> {
        private volatile boolean done;
        private volatile T data;
        private volatile AlimeiSdkException error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onException(AlimeiSdkException exception) {
            error = exception;
            done = true;
        }

        public T get() {
            waitUntil(() -> done);
            assertNull(error == null ? null : error.getErrorMsg(), error);
            return data;
        }

        public AlimeiSdkException error() {
            waitUntil(() -> done);
            return error;
        }
    }
}
