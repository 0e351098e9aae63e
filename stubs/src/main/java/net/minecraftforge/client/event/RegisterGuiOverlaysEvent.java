// Stand-in of Forge's RegisterGuiOverlaysEvent (plain, for running the mod here): orders HUD overlays in a list.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event implements IModBusEvent {
    private final List<NamedGuiOverlay> overlays;

    public RegisterGuiOverlaysEvent(List<NamedGuiOverlay> overlays) {
        this.overlays = overlays;
    }

    public void registerBelowAll(String id, IGuiOverlay overlay) {
        insert(0, id, overlay);
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        insert(overlays.size(), id, overlay);
    }

    public void registerBelow(ResourceLocation other, String id, IGuiOverlay overlay) {
        insert(indexOf(other), id, overlay);
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        insert(indexOf(other) + 1, id, overlay);
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < overlays.size(); i++) if (overlays.get(i).id().equals(id)) return i;
        throw new IllegalStateException("Attempted to order against an unregistered overlay: " + id);
    }

    private void insert(int index, String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id);
        for (NamedGuiOverlay o : overlays) {
            if (o.id().equals(key)) throw new IllegalStateException("Overlay already registered: " + key);
        }
        overlays.add(index, new NamedGuiOverlay(key, overlay));
    }
}
