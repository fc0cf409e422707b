package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Forge's event bus: a post calls every registered @SubscribeEvent method whose
 * parameter type the event is an instance of, by priority and then in registration order.
 */
public class EventBus {
    private static final class Listener {
        final Object owner; final Method method; final EventPriority priority;
        Listener(Object owner, Method method) { this.owner = owner; this.method = method; priority = method.getAnnotation(SubscribeEvent.class).priority(); }
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        // Registering one object twice doubles its listeners; Forge ignores the repeat.
        for (Method method : target.getClass().getMethods())
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                listeners.add(new Listener(target, method));
        listeners.sort(Comparator.comparing(listener -> listener.priority));
    }

    /** Returns whether the event ended cancelled. */
    public boolean post(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            // Cancelled events still reach later listeners; Forge skips them.
            if (!listener.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.method.invoke(listener.owner, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                if (e.getCause() instanceof Error) throw (Error) e.getCause();
                throw new IllegalStateException(e.getCause());
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** Whether an object with listeners of this type is registered. */
    public boolean registered(Class<?> type) {
        for (Listener listener : listeners) if (type.isInstance(listener.owner)) return true;
        return false;
    }
}
