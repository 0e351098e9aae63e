// Stand-in of Forge's eventbus EventBus (plain, for running the mod here).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** One bus: listeners by event class (and generic type for GenericEvent), run by priority, then in order added. */
public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> eventType, Type genericFilter, EventPriority priority,
                            boolean receiveCanceled, Consumer<Event> handler) {}

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus(String name) { this.name = name; }

    /**
     * Registering the same target twice adds its handlers twice here, so each of them runs twice
     * on every post; Forge's bus returns early for a target it already holds.
     */
    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        if (isClass) {
            try { Class.forName(cls.getName(), true, cls.getClassLoader()); } catch (ClassNotFoundException ignored) { }
        }
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            boolean isStatic = Modifier.isStatic(m.getModifiers());
            if (isClass && !isStatic)
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + m + " to be static because register() was called with a class type.");
            if (!isClass && isStatic)
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + m + " to NOT be static because register() was called with an instance.");
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation but does not take exactly one Event argument.");
            Type filter = null;
            if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0])
                    && m.getGenericParameterTypes()[0] instanceof ParameterizedType pt) {
                filter = rawClass(pt.getActualTypeArguments()[0]);
            }
            m.setAccessible(true);
            Object instance = isClass ? null : target;
            listeners.add(new Listener(target, m.getParameterTypes()[0], filter, sub.priority(), sub.receiveCanceled(), e -> {
                try {
                    m.invoke(instance, e);
                } catch (InvocationTargetException ex) {
                    Throwable cause = ex.getCause();
                    if (cause instanceof RuntimeException re) throw re;
                    if (cause instanceof Error err) throw err;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            }));
        }
    }

    private static Type rawClass(Type t) {
        if (t instanceof Class<?>) return t;
        if (t instanceof ParameterizedType pt) return pt.getRawType();
        return null;
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(l -> l.owner() == target);
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, resolve(consumer), consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        if (GenericEvent.class.isAssignableFrom(eventType))
            throw new IllegalArgumentException("Cannot register a generic event listener with addListener, use addGenericListener");
        listeners.add(new Listener(consumer, eventType, null, priority, receiveCancelled, e -> consumer.accept((T) e)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> consumer) {
        Class<T> type = resolve(consumer);
        listeners.add(new Listener(consumer, type, genericClassFilter, EventPriority.NORMAL, false, e -> consumer.accept((T) e)));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Event> Class<T> resolve(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type))
            throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
        return (Class<T>) type;
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot = new ArrayList<>(listeners);
        snapshot.sort(Comparator.comparing(Listener::priority)); // stable: same priority keeps the order added
        for (Listener l : snapshot) {
            if (!l.eventType().isInstance(event)) continue;
            if (l.genericFilter() != null
                    && !(event instanceof GenericEvent<?> ge && l.genericFilter() == ge.getGenericType())) continue;
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            l.handler().accept(event);
        }
        return event.isCanceled();
    }

    /** Number of listeners (for the host's load log). */
    public int listenerCount() { return listeners.size(); }
}
