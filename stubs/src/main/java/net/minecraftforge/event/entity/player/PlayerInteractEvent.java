// Stand-in of Forge's PlayerInteractEvent (plain, for running the mod here).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Cancelable;

/** Right-click events; when cancelled, the caller returns getCancellationResult(). */
public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    /**
     * Takes no block position or face, so unlike Forge's class this stub has no getPos, getFace or
     * getSide. Forge's RightClickBlock, LeftClickBlock, RightClickEmpty and LeftClickEmpty events
     * have no stub.
     */
    protected PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    public InteractionHand getHand() { return hand; }

    public ItemStack getItemStack() { return getEntity().m_21120_(hand); }

    public Level getLevel() { return getEntity().m_9236_(); }

    public InteractionResult getCancellationResult() { return cancellationResult; }

    public void setCancellationResult(InteractionResult result) { this.cancellationResult = result; }

    /** Right-click on an entity at a specific point (fired before EntityInteract). */
    @Cancelable
    public static class EntityInteractSpecific extends PlayerInteractEvent {
        private final Vec3 localPos;
        private final Entity target;

        public EntityInteractSpecific(Player player, InteractionHand hand, Entity target, Vec3 localPos) {
            super(player, hand);
            this.localPos = localPos;
            this.target = target;
        }

        public Vec3 getLocalPos() { return localPos; }

        public Entity getTarget() { return target; }
    }

    @Cancelable
    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand);
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }

    /** Right-click with an item in the air. */
    @Cancelable
    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player, InteractionHand hand) { super(player, hand); }
    }
}
