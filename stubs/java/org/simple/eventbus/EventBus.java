/*
 * Stand-in for EventBus of AndroidEventBus (org.simple:androideventbus). An event reaches every
 * registered @Subscriber method whose tag equals the post's tag and whose parameter type accepts the
 * event (primitive parameters take their boxed type). Delivery is on the main thread: directly when
 * posting there, through the main looper otherwise.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventBus {
    static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Collects the annotated methods of the subscriber's class and of its superclasses, stopping at
     * the framework's classes. Registering an object that is already registered changes nothing.
     */
    public void register(Object subscriber) {
        List<Subscription> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        Class<?> type = subscriber.getClass();
        while (type != null && !isFrameworkClass(type.getName())) {
            for (Method method : type.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                Class<?>[] params = method.getParameterTypes();
                if (annotation == null || params.length != 1
                        || !seen.add(method.getName() + "(" + params[0].getName() + ")")) {
                    continue;
                }
                method.setAccessible(true);
                found.add(new Subscription(subscriber, method, box(params[0]), annotation.tag()));
            }
            type = type.getSuperclass();
        }
        synchronized (subscriptions) {
            for (Subscription subscription : subscriptions) {
                if (subscription.subscriber == subscriber) {
                    return;
                }
            }
            subscriptions.addAll(found);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).subscriber == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, String tag) {
        final List<Subscription> matching = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription subscription : subscriptions) {
                if (subscription.tag.equals(tag) && subscription.eventType.isInstance(event)) {
                    matching.add(subscription);
                }
            }
        }
        for (final Subscription subscription : matching) {
            // Matching subscribers always run on the main thread in this stub, directly when
            // posting from it and through the main looper otherwise; AndroidEventBus lets each
            // @Subscriber choose a thread mode, so it can also run on the posting thread or on a
            // background thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                subscription.deliver(event);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isRegistered(subscription)) {
                            subscription.deliver(event);
                        }
                    }
                });
            }
        }
    }

    private boolean isRegistered(Subscription subscription) {
        synchronized (subscriptions) {
            return subscriptions.contains(subscription);
        }
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final String tag;

        Subscription(Object subscriber, Method method, Class<?> eventType, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.tag = tag;
        }

        void deliver(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
