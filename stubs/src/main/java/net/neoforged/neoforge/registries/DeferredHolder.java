// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    R value;

    /**
     * Unset gives null; NeoForge throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T get() { return (T) value; }
}
