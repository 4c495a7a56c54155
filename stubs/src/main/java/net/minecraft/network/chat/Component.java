// Stand-in for Minecraft's Component/MutableComponent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public final class Component {
    private final String text;
    @Nullable
    private ChatFormatting formatting;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component withStyle(ChatFormatting formatting) {
        // Replaces the one stored format; Minecraft merges it into the style.
        this.formatting = formatting;
        return this;
    }

    public String getString() {
        return text;
    }

    @Nullable
    public ChatFormatting getFormatting() {
        return formatting;
    }

    @Override
    public String toString() {
        return formatting == null ? text : "[" + formatting + "] " + text;
    }
}
