// Stand-in for Mojang's com.mojang.serialization.DynamicOps
package com.mojang.serialization;

public interface DynamicOps<T> {
    DataResult<String> getStringValue(T input);
}
