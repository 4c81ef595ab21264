// Stand-in for Brigadier's ArgumentType (Brigadier is not served here): parses one typed word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * This parses a whole word, where Brigadier's reads from a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
