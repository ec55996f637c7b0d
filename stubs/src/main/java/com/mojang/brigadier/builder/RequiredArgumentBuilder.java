// Stand-in for Brigadier's com.mojang.brigadier.builder.RequiredArgumentBuilder
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.ArgumentCommandNode;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;

    private RequiredArgumentBuilder(String name) { this.name = name; }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        // The type is dropped, while Brigadier keeps it on the node to parse input.
        return new RequiredArgumentBuilder<>(name);
    }

    @Override
    public ArgumentCommandNode<S> build() {
        return withChildren(new ArgumentCommandNode<>(name, command, requirement));
    }
}
