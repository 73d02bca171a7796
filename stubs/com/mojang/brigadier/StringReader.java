// Stand-in for Brigadier's StringReader (the host): a cursor over a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    /** A quoted string (with \ escapes), or one unquoted word. */
    public String readString() throws CommandSyntaxException {
        // Only double quotes start a quoted string here, and any character may be escaped;
        // Brigadier also takes single quotes and rejects escapes other than backslash or the
        // closing quote.
        if (!canRead() || peek() != '"') return readUnquotedString();
        skip();
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == '\\' && canRead()) result.append(string.charAt(cursor++));
            else if (c == '"') return result.toString();
            else result.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }
}
