/*
 * Exempts minions from peaceful-mode despawning by forcing shouldDespawnInPeaceful to return false
 * at its start for any mob that MinionHelper reports as a minion.
 */
package com.dalrivel.mixin;

import com.dalrivel.minion.MinionHelper;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Monster;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Monster and Ghast override shouldDespawnInPeaceful, so they are targeted as well.
@Mixin({Mob.class, Monster.class, Ghast.class})
public abstract class MobDespawnMixin {

    @Inject(method = "shouldDespawnInPeaceful", at = @At("HEAD"), cancellable = true)
    private void dalrivel$keepMinionsInPeaceful(CallbackInfoReturnable<Boolean> cir) {
        Mob self = (Mob) (Object) this;
        // For a non-minion, cir is left untouched, so the original method body decides the result.
        if (MinionHelper.isMinion(self)) {
            cir.setReturnValue(false);
        }
    }
}
