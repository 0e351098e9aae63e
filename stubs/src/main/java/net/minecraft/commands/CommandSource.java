// Stand-in of Minecraft's CommandSource, where a command source's messages go (plain, for running the mod here).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface CommandSource {
    void sendSystemMessage(Component message);
}
