// Replacement for the command library: one node of the command tree, a literal word or an argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

public class CommandNode<S> {
    private final String name;
    /** null for a literal word. */
    @Nullable private final ArgumentType<?> type;
    @Nullable private final Command<S> command;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, @Nullable ArgumentType<?> type, @Nullable Command<S> command,
                       Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public ArgumentType<?> getType() {
        return type;
    }

    @Nullable
    public Command<S> getCommand() {
        return command;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    @Nullable
    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public void addChild(CommandNode<S> node) {
        // A name already present replaces that node and its children here, while Brigadier merges
        // the new node's command and children into the existing one.
        children.put(node.name, node);
    }
}
