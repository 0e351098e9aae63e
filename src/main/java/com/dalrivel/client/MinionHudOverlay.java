/*
 * Draws a small status panel each frame for the closest minion the local player owns. render first
 * picks the target with findNearestMinion, which scans rendered mobs and keeps only those whose
 * ClientMinionCache tag is tamed and names this player as owner, in the player's own level. Health
 * comes from the live entity; level, stamina, mode, loyalty and stat points come from the cached
 * tag. Nothing is drawn when there is no player, level, target or cached tag.
 */
package com.dalrivel.client;

import com.dalrivel.capability.MinionMode;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Minion-status HUD: renders a compact health / stamina / mode panel for the
 * nearest minion the player owns. Hidden while the GUI is hidden.
 */
@OnlyIn(Dist.CLIENT)
public class MinionHudOverlay implements IGuiOverlay {

	private static final int COLOR_GOLD = 0xFFD700;
	private static final int COLOR_WHITE = 0xFFFFFF;
	private static final int COLOR_GRAY = 0xAAAAAA;
	private static final int COLOR_HP_BG = 0xFF3A1A1A;
	private static final int COLOR_HP_BAR = 0xFFD23C3C;
    private static final int COLOR_STAM_BAR = 0xFF3CA0D2;

	@Override
	public void render(ForgeGui gui, GuiGraphics g, float partialTick, int screenW,
	                     int screenH) {

		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null || mc.f_91073_ == null) return;
		if (mc.f_91066_.f_92062_) return;

		Mob target = findNearestMinion(mc);
		if (target == null) return;

		CompoundTag data = ClientMinionCache.get(target.m_19879_());
		if (data == null) return;

		Font font = mc.f_91062_;
		// Rows start at (6, 6); y grows by 12 after the title and by 10 after each later row, so
		// health sits at 18, stamina at 28, mode at 38 and loyalty at 48.
		int x = 6;
		int y = 6;

		// Title row: name and level
		Component title = Component.m_237110_("dalrivel.hud.title",
						target.m_5446_(), data.m_128451_("level"));
		g.m_280614_(font, title, x, y, COLOR_GOLD, true);
		y += 12;

		// HP row + bar
		int hp = (int) target.m_21223_();
		// Max health is floored at 1 so the ratio never divides by zero; current health is
		// truncated, so 7.6 of 20 shows as 7/20 and fills round(50 * 0.35) = 18 pixels.
		int maxHp = (int) Math.max(1, target.m_21233_());
		Component hpLabel = Component.m_237110_("dalrivel.hud.health",hp, maxHp);
		g.m_280614_(font, hpLabel, x, y, COLOR_WHITE, true);
		// Bars start 72 pixels right of the label, one pixel lower, and are 50 pixels wide.
		drawBar(g, x + 72, y + 1, 50, (float) hp / maxHp,
						 COLOR_HP_BG, COLOR_HP_BAR);
		y += 10;

		// Stamina row + bar
		float stam = data.m_128457_("stamina");
		float maxStam = Math.max(1, data.m_128457_("maxStamina"));
		Component stamLabel = Component.m_237110_(
						"dalrivel.hud.stamina", (int) stam, (int) maxStam);
		g.m_280614_(font, stamLabel, x, y, COLOR_WHITE, true);
		drawBar(g, x + 72, y + 1, 50,  stam / maxStam,
						 COLOR_HP_BG, COLOR_STAM_BAR);
		y += 10;

		// Mode row
		String modeStr = data.m_128461_("mode");
		// FOLLOW is passed as the fallback for a mode string the enum does not accept.
		MinionMode mode = MinionMode.byName(modeStr, MinionMode.FOLLOW);
		Component modeLabel = Component.m_237110_("dalrivel.hud.mode",
						Component.m_237115_(mode.translationKey()));
		g.m_280614_(font, modeLabel, x, y, COLOR_GRAY, true);
		y += 10;

		// Loyalty row with unspent stat points (never negative)
		int unspent = Math.max(0, data.m_128451_("allocatedPoints") - data.m_128451_("spentPoints"));
		Component loyaltyLabel = Component.m_237110_("dalrivel.hud.loyalty",
						data.m_128451_("loyalty"), unspent);
		g.m_280614_(font, loyaltyLabel, x, y, COLOR_GRAY, true);
	}

	/** Scans rendered entities and returns the nearest cached minion owned by the
	 * player in the player's level, or null when there is none. */
	private static Mob findNearestMinion(Minecraft mc) {
		Mob best = null;
		double bestDist = Double.MAX_VALUE;
		UUID self = mc.f_91074_.m_20148_();
		for (Entity e : mc.f_91073_.m_104735_()) {
			if (!(e instanceof Mob m)) continue;
			CompoundTag d = ClientMinionCache.get(m.m_19879_());
			if (d == null) continue;
			if (!ownedBy(d, self)) continue;
			// Cached minions that are rendered but in a different level object than the player are
			// skipped.
			if (m.m_9236_() != mc.f_91074_.m_9236_()) continue;
			double dist = m.m_20280_(mc.f_91074_);
			// The comparison is strict, so on a tie the mob met first in the scan is kept.
			if (dist < bestDist) {
				bestDist = dist;
				best = m;
			}
		}
		return best;
	}

	private static boolean ownedBy(CompoundTag data, UUID owner) {
		// The tamed check matters because updateRoster puts roster data into the cache without
		// checking it, unlike update.
		if (!data.m_128471_("tamed") || !data.m_128441_("owner")) return false;
		// Any failure while reading the owner entry counts as not owned, so a bad tag hides that
		// mob instead of stopping the render.
		try {
			return data.m_128342_("owner").equals(owner);
		} catch (Throwable t) {
			return false;
		}
	}

	protected void drawBar(GuiGraphics g, int x, int y, int width, float ratio,
	                         int bgColor, int fillColor) {
		// Clamping keeps the fill inside the bar: a ratio of 1.4 fills all 50 pixels, a negative
		// one fills none.
		float clamped = Math.max(0f, Math.min(1f, ratio));
		g.m_280509_(x, y, x + width, y + 5, bgColor);
		int filled = Math.round(width * clamped);
		// The fill is skipped when it rounds to zero, e.g. a ratio of 0.009 gives round(0.45) = 0,
		// leaving only the 5-pixel-tall background.
		if (filled > 0) {
			g.m_280509_(x, y, x + filled, y + 5, fillColor);
		}
	}
}
