// Stand-in for Brigadier's CommandDispatcher (the host): parses a command line through the literal and argument
// nodes in the order they were added (the first that parses to its end and reaches an executes wins) and runs it.
// A node whose requirement the source does not meet is passed over, as if it were not there.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Brigadier returns the built node here; this stub returns the builder it was given.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = parse(roots, new StringReader(input), arguments, source);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> parse(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, Map<String, Object> arguments, S source) {
        int start = reader.getCursor();
        // Nodes are tried in the order added, whereas Brigadier tries a matching literal before
        // any argument.
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(source)) continue;
            reader.setCursor(start);
            try {
                Object value = node.parse(reader);
                if (node.getName() != null) arguments.put(node.getName(), value);
                if (!reader.canRead() && node.getCommand() != null) return node.getCommand();
                if (reader.canRead() && reader.peek() == ' ') {
                    reader.skip();
                    Command<S> command = parse(node.getChildren(), reader, arguments, source);
                    if (command != null) return command;
                }
            } catch (CommandSyntaxException ignored) {
                // try the next node
            }
            if (node.getName() != null) arguments.remove(node.getName());
        }
        return null;
    }
}
