// Stand-in of Minecraft's Enemy (plain, for running the mod here): marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
