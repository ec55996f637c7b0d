// Stand-in for Brigadier's com.mojang.brigadier.tree.LiteralCommandNode
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> extends CommandNode<S> {
    /**
     * No redirect or fork, unlike Brigadier.
     */
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, command, requirement);
    }
}
