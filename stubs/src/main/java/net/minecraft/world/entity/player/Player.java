// Stand-in for Minecraft's Player: any player entity.
package net.minecraft.world.entity.player;

public class Player {
}
