// Stand-in for Brigadier's DoubleArgumentType (Brigadier is not served here): a double with a
// lower bound.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType {
    public static ArgumentType<Double> doubleArg(double min) {
        return word -> {
            double value;
            try {
                // Double.parseDouble also takes forms such as 1e3 or NaN, which Brigadier's number
                // reader rejects.
                value = Double.parseDouble(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid double '" + word + "'");
            }
            if (value < min) {
                throw new CommandSyntaxException("Double must not be less than " + min + ", found " + value);
            }
            return value;
        };
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }
}
