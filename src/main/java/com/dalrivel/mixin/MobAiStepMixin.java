/*
 * Hooks the mob's server-side AI step and, once the original step has finished, hands the mob, its
 * minion data and its server level to MinionAiController.tick. The guards run in order: first the
 * m_5776_ check on the mob's level, then the tamed data and the m_6084_ check, then a ServerLevel
 * type check.
 */
package com.dalrivel.mixin;

import com.dalrivel.capability.MinionData;
import com.dalrivel.minion.MinionAiController;
import com.dalrivel.minion.MinionHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs minion AI for tamed, living minions at the end of each server AI step.
 */
@Mixin(Mob.class)
public abstract class MobAiStepMixin {

    @Inject(method = "serverAiStep", at = @At("TAIL"))
    private void dalrivel$driveMinionAi(CallbackInfo ci) {
        Mob self = (Mob) (Object) this;
        if (self.m_9236_().m_5776_()) {
            return;
        }
        MinionData data = MinionHelper.getTamed(self);
        if (data == null || !self.m_6084_()) {
            return;
        }
        Level level = self.m_9236_();
        // tick needs a ServerLevel, so the Level returned by m_9236_ must be one; any other Level
        // skips the tick.
        if (level instanceof ServerLevel serverLevel) {
            MinionAiController.tick(self, data, serverLevel);
        }
    }
}
