// Stand-in for Fabric API's Event (not the real Fabric API): listeners in the order they were
// registered, and an invoker that calls them all.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {

    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Fires the event: one call of the result calls every listener. */
    public T invoker() {
        // Builds a new invoker on each call. Fabric API caches one and rebuilds it on register.
        return invokerFactory.apply(listeners);
    }
}
