// Stand-in for Minecraft's ChatFormatting: only the colour the project uses.
package net.minecraft;

public enum ChatFormatting {
    RED
}
