package com.dalrivel.mixin;

import com.dalrivel.minion.MinionHelper;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class MobDespawnMixin {

    /**
     * Any mob accepted by isMinion is kept in peaceful; other mobs fall through to the original
     * check.
     */
    @Inject(method = "shouldDespawnInPeaceful", at = @At("HEAD"), cancellable = true)
    private void dalrivel$keepMinionsInPeaceful(CallbackInfoReturnable<Boolean> cir) {
        Mob self = (Mob) (Object) this;
        if (MinionHelper.isMinion(self)) {
            cir.setReturnValue(false);
        }
    }
}
