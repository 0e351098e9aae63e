// Stand-in of Brigadier's CommandExceptionType (plain, for running the mod here).
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
