// Stand-in of Minecraft's ResourceLocationException (plain, for running the mod here).
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
