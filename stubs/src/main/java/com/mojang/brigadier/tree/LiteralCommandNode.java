// Stand-in of Brigadier's LiteralCommandNode (plain, for running the mod here).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getLiteral() { return literal; }

    @Override
    public String getName() { return literal; }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        int end = start + literal.length();
        if (reader.getString().startsWith(literal, start)
                && (end == reader.getString().length() || reader.getString().charAt(end) == ' ')) {
            reader.setCursor(end);
            // Brigadier also records the matched string range here; this stub stores only the
            // node.
            context.withNode(this);
            return;
        }
        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect().createWithContext(reader, literal);
    }
}
