// Stand-in for Mojang's com.mojang.serialization.MapCodec
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<Object, ? extends A> decoder;

    public MapCodec(Function<Object, ? extends A> decoder) { this.decoder = decoder; }

    /**
     * Returns the value itself, where the real MapCodec decodes with DynamicOps into a DataResult.
     */
    public A decode(Object input) { return decoder.apply(input); }
}
