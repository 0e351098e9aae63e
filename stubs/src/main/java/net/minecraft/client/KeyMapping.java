// Stand-in of Minecraft's KeyMapping (plain, for running the mod here): a press adds a click that consumeClick takes.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private final IKeyConflictContext context;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, type, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.context = context;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
        ALL.put(name, this);
    }

    /** click: a press of this physical key counts for every mapping bound to it whose context is active. */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping m : List.copyOf(ALL.values())) {
            if (m.key == key && key != InputConstants.UNKNOWN && m.context.isActive()) m.clickCount++;
        }
    }

    /** The mappings bound to a key (for the host). */
    public static List<KeyMapping> boundTo(InputConstants.Key key) {
        List<KeyMapping> out = new ArrayList<>();
        for (KeyMapping m : ALL.values()) if (m.key == key) out.add(m);
        return out;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90857_() { return isDown && context.isActive(); }

    public void m_7249_(boolean down) { this.isDown = down; }

    public String m_90860_() { return name; }

    public String m_90858_() { return category; }

    public InputConstants.Key getKey() { return key; }

    public InputConstants.Key m_90861_() { return defaultKey; }

    public void setKey(InputConstants.Key key) { this.key = key; }

    public IKeyConflictContext getKeyConflictContext() { return context; }

    public boolean m_90862_() { return key == InputConstants.UNKNOWN; }

    @Override
    public int compareTo(KeyMapping other) {
        // This sorts by the raw category and name strings; Minecraft orders categories by its own
        // category order and compares the translated names.
        int c = category.compareTo(other.category);
        return c != 0 ? c : name.compareTo(other.name);
    }
}
