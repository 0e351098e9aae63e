// Stand-in of Brigadier's Message (plain, for running the mod here).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
