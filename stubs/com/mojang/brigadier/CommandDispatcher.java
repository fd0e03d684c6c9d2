// Replacement for the command library: parses the words of a command against the registered tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Walks the tree word by word; a node whose requirement fails for the source is not there. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Splitting on spaces gives each argument exactly one word, and the first argument child
        // that parses wins; Brigadier reads with a string reader, allows quoted strings and
        // compares every child's parse to pick the best.
        for (String word : input.trim().split(" +")) {
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                if (child.getType() == null) {
                    if (child.getName().equals(word)) {
                        next = child;
                        break;
                    }
                } else if (next == null) {
                    try {
                        arguments.put(child.getName(), child.getType().parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                throw error != null ? error
                        : new CommandSyntaxException(() -> "Unknown or incorrect argument for command: " + word);
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(() -> "Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
