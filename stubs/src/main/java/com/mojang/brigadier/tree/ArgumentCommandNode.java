// Stand-in for Brigadier's com.mojang.brigadier.tree.ArgumentCommandNode
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;

public class ArgumentCommandNode<S> extends CommandNode<S> {
    /**
     * No argument type, unlike Brigadier's node.
     */
    public ArgumentCommandNode(String name, Command<S> command, Predicate<S> requirement) {
        super(name, command, requirement);
    }
}
