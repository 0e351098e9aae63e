/*
 * Overrides isAlliedTo at its start for any mob that MinionTeam reports as having an owner. The
 * first rule that matches sets the result and cancels the original method. The owner, players on a
 * friendly faction side and MinionTeam allies all count as allied, while an owned raider or vex is
 * forced non-allied to any owned living entity. Entities with no owner, and cases that match no
 * rule, fall through to the original method.
 */
package com.dalrivel.mixin;

import com.dalrivel.faction.MinionFactions;
import com.dalrivel.minion.MinionTeam;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class MobAllyMixin {

    @Inject(method = "isAlliedTo(Lnet/minecraft/world/entity/Entity;)Z", at = @At("HEAD"), cancellable = true)
    private void dalrivel$treatOwnerAsAlly(Entity other, CallbackInfoReturnable<Boolean> cir) {
        // The mixin targets Entity, so this is first held as an Object and then pattern-matched as
        // a Mob; non-mob entities return here unchanged.
        Object selfObject = this;
        if (!(selfObject instanceof Mob self)) {
            return;
        }
        var ownerId = MinionTeam.ownerIdOf(self);
        if (ownerId == null) {
            return;
        }
        if (other instanceof Player player && ownerId.equals(player.m_20148_())) {
            cir.setReturnValue(true);
            return;
        }
        if (other instanceof Player otherPlayer
                && MinionFactions.isFriendlySide(ownerId, otherPlayer.m_20148_())) {
            cir.setReturnValue(true);
            return;
        }
        if (other instanceof LivingEntity otherLiving && MinionTeam.isAlly(self, otherLiving)) {
            cir.setReturnValue(true);
            return;
        }
        // This is reached only when no earlier rule applied, so an owned raider still treats its
        // owner and its allies as friends, but not other owned creatures.
        if (isIllagerLike(self) && other instanceof LivingEntity otherLiving
                && MinionTeam.ownerIdOf(otherLiving) != null) {
            cir.setReturnValue(false);
        }
    }

    private static boolean isIllagerLike(Entity entity) {
        return entity instanceof Raider
                || entity instanceof Vex;
    }
}
