// Stand-in for Brigadier's StringArgumentType (the host): string() takes a quoted string or one unquoted
// word, word() one unquoted word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType {
    public static ArgumentType<String> word() {
        return StringReader::readUnquotedString;
    }

    public static ArgumentType<String> string() {
        return StringReader::readString;
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
