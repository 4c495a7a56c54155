/*
 * Warns once at server start and again at each player login when Ae2LtVersionPolicy reports an
 * installed AE2LT version below its minimum. Both handlers ask the policy afresh each time and do
 * nothing when it returns an empty Optional. The main mod class registers an instance on the
 * NeoForge event bus, which is what lets the @SubscribeEvent methods fire.
 */
package dev.zensato.nedeae2ltif.compat.ae2lt;

import dev.zensato.nedeae2ltif.NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public final class Ae2LtCompatibilityWarning {
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        Ae2LtVersionPolicy.unsupportedInstalledVersion().ifPresent(version -> NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix.LOGGER.warn(
                "Detected AE2 Lightning Tech version {} below compatibility boundary {}; NEDEAE2LTIF AE2LT compatibility paths are disabled.",
                version,
                Ae2LtVersionPolicy.minimumSupportedVersion()));
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match skips any login event whose entity is not a ServerPlayer, since
        // sendWarning needs a ServerPlayer.
        if (event.getEntity() instanceof ServerPlayer player) {
            Ae2LtVersionPolicy.unsupportedInstalledVersion().ifPresent(version -> sendWarning(player, version));
        }
    }

    /**
     * Builds the same text as the log warning and styles it red so it stands out in chat.
     */
    private static void sendWarning(ServerPlayer player, ArtifactVersion version) {
        player.sendSystemMessage(Component.literal("[NEDEAE2LTIF] AE2 Lightning Tech version " + version
                        + " is below compatibility boundary " + Ae2LtVersionPolicy.minimumSupportedVersion()
                        + "; AE2LT compatibility paths are disabled.")
                .withStyle(ChatFormatting.RED));
    }
}
