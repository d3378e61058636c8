// Stand-in for Brigadier's CommandDispatcher (not the real Brigadier): literal commands only.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {

    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        literals.put(command.getLiteral(), command);
    }

    /** Runs a typed command, without its leading slash. */
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = literals.get(input.strip());
        if (node == null || node.getCommand() == null) {
            // Brigadier throws a CommandSyntaxException for unknown input, not an
            // IllegalArgumentException.
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
