// Stand-in for Brigadier's CommandSyntaxException (the host): a command that does not parse or cannot run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
