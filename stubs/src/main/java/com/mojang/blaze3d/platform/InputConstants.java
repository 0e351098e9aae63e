// Stand-in of Mojang's InputConstants (plain, for running the mod here): keys by GLFW code and by name ("key.keyboard.k").
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    static {
        for (char c = 'a'; c <= 'z'; c++) Type.KEYSYM.getOrCreate(c - 'a' + 65);
        for (int d = 0; d <= 9; d++) Type.KEYSYM.getOrCreate(48 + d);
        for (int f = 1; f <= 12; f++) Type.KEYSYM.getOrCreate(289 + f);
        int[] named = {32, 256, 257, 258, 259, 261, 262, 263, 264, 265, 268, 269, 340, 341, 342};
        for (int code : named) Type.KEYSYM.getOrCreate(code);
    }

    /**
     * scanCode is ignored here: a keyCode of -1 gives UNKNOWN, while Minecraft looks such a key up
     * by its scan code.
     */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? UNKNOWN : Type.KEYSYM.getOrCreate(keyCode);
    }

    /** getKey by name, e.g. "key.keyboard.k"; unknown names throw as vanilla does. */
    public static Key m_84851_(String name) {
        Key key = Type.BY_NAME.get(name.toLowerCase(Locale.ROOT));
        if (key == null) throw new IllegalArgumentException("Unknown key name: " + name);
        return key;
    }

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private static final Map<String, Key> BY_NAME = new HashMap<>();
        private final String prefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        private static String glfwName(int code) {
            if (code >= 65 && code <= 90) return String.valueOf((char) (code - 65 + 'a'));
            if (code >= 48 && code <= 57) return String.valueOf((char) code);
            if (code >= 290 && code <= 301) return "f" + (code - 289);
            return switch (code) {
                case 32 -> "space";
                case 256 -> "escape";
                case 257 -> "enter";
                case 258 -> "tab";
                case 259 -> "backspace";
                case 261 -> "delete";
                case 262 -> "right";
                case 263 -> "left";
                case 264 -> "down";
                case 265 -> "up";
                case 268 -> "home";
                case 269 -> "end";
                case 340 -> "left.shift";
                case 341 -> "left.control";
                case 342 -> "left.alt";
                default -> "unknown";
            };
        }

        public Key getOrCreate(int code) {
            Key k = map.get(code);
            if (k == null) {
                String name = code == -1 ? "key.keyboard.unknown" : prefix + "." + (this == KEYSYM ? glfwName(code) : String.valueOf(code));
                k = new Key(name, this, code);
                map.put(code, k);
                BY_NAME.put(name, k);
            }
            return k;
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() { return type; }

        public int m_84873_() { return value; }

        public String m_84874_() { return name; }

        @Override
        public String toString() { return name; }
    }
}
