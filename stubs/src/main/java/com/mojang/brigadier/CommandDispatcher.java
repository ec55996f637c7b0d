// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    // One space-separated token per node; a literal of that name wins over an argument.
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        for (String token : input.split(" ")) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                boolean literal = child instanceof LiteralCommandNode;
                // Any non-empty token fills the first usable argument child as a plain string,
                // whereas Brigadier parses it with the node's ArgumentType, which may reject it or
                // read more than one word.
                if (child.canUse(source) && (literal ? token.equals(child.getName()) : next == null && !token.isEmpty())) {
                    next = child;
                }
            }
            if (next == null) throw new CommandSyntaxException(() -> "Unknown or incomplete command: " + input);
            if (!(next instanceof LiteralCommandNode)) args.put(next.getName(), token);
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException(() -> "Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
