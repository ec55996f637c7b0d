// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }
    public String getName() { return name; }
    /**
     * Uses toString; in Minecraft each property type names values itself.
     */
    public String getName(T value) { return value.toString(); }

    public abstract Collection<T> getPossibleValues();

    public Optional<T> getValue(String name) {
        return getPossibleValues().stream().filter(value -> getName(value).equals(name)).findFirst();
    }
}
