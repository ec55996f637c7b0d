// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final Function<Map<Property<?>, Comparable<?>>, S> factory;
    private final S any;

    private StateDefinition(Map<Property<?>, Comparable<?>> first, Function<Map<Property<?>, Comparable<?>>, S> factory) {
        this.factory = factory;
        any = getState(first);
    }

    public S any() { return any; }
    /**
     * States are made on first request and cached by their value map, while the game builds every
     * combination up front.
     */
    S getState(Map<Property<?>, Comparable<?>> values) { return states.computeIfAbsent(values, factory); }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> property : properties) first.put(property, property.getPossibleValues().iterator().next());
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(first, values -> factory.apply(owner, values));
        }
    }
}
