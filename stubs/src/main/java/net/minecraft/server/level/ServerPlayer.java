// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final List<Component> systemMessages = new ArrayList<>();

    public void sendSystemMessage(Component message) {
        // Only recorded here; Minecraft sends it to the client.
        systemMessages.add(message);
    }

    public List<Component> getSystemMessages() {
        return systemMessages;
    }
}
