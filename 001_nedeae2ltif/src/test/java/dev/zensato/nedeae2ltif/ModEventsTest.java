/*
 * Tests the mod's lifecycle listeners against whichever AE2LT version has been put into the shared
 * ModList. The static block constructs the mod once on a shared container, so its listeners are
 * registered before any test posts an event. Because ModList state persists across tests, each
 * test installs the version it needs first. The expectations rely on a later install replacing an
 * earlier entry with the same id.
 */
package dev.zensato.nedeae2ltif;

import static org.junit.jupiter.api.Assertions.*;

import dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtVersionPolicy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.Test;

public class ModEventsTest {
    static final ModContainer CONTAINER = new ModContainer(NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix.MODID, "1.0.0");

    static {
        // The constructor's side effect is what matters here: it registers the mod's listeners on
        // the container bus and on NeoForge's bus.
        new NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix(CONTAINER);
    }

    public static void installAe2lt(String version) {
        ModList.get().add(new ModContainer("ae2lt", version));
    }

    /**
     * Swaps System.err for an auto-flushing buffer for the length of one post, then restores it.
     * An empty result means no handler wrote to stderr.
     */
    static String logged(IEventBus bus, Event event) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        bus.post(event);
        System.setErr(err);
        return out.toString();
    }

    @Test
    void modLoadsAndWarnsAtServerStartOnlyForAnOldAe2lt() {
        assertTrue(logged(CONTAINER.getEventBus(), new FMLCommonSetupEvent()).contains("common setup reached"));
        installAe2lt("0.9.0");
        assertTrue(logged(NeoForge.EVENT_BUS, new ServerStartingEvent(new MinecraftServer())).contains("version 0.9.0 below"));
        installAe2lt("1.0.0");
        // 1.0.0 equals the minimum, and only versions strictly below it are reported, so server
        // start stays silent.
        assertEquals("", logged(NeoForge.EVENT_BUS, new ServerStartingEvent(new MinecraftServer())));
    }

    @Test
    void loginWarnsServerPlayersOnlyForAnOldAe2lt() {
        installAe2lt("0.9.0");
        ServerPlayer player = new ServerPlayer();
        NeoForge.EVENT_BUS.post(new PlayerLoggedInEvent(player));
        // The login from a plain Player must not send a message or fail; the assertions that
        // follow look only at the ServerPlayer's messages.
        NeoForge.EVENT_BUS.post(new PlayerLoggedInEvent(new Player()));
        assertEquals(ChatFormatting.RED, player.getSystemMessages().get(0).getFormatting());
        assertTrue(player.getSystemMessages().get(0).getString().contains("0.9.0 is below compatibility boundary 1.0.0"));
        installAe2lt("1.2.0");
        NeoForge.EVENT_BUS.post(new PlayerLoggedInEvent(player));
        // The count is still 1 after logging in under 1.2.0, so a supported version adds no
        // message.
        assertEquals(1, player.getSystemMessages().size());
    }

    @Test
    void versionPolicyReportsOnlyVersionsBelowTheMinimum() {
        ModList.get().remove("ae2lt");
        // With AE2LT removed there is no version to report. The next case shows that a version
        // below the minimum is returned with its text unchanged.
        assertEquals(Optional.empty(), Ae2LtVersionPolicy.unsupportedInstalledVersion());
        installAe2lt("0.9.9");
        assertEquals("0.9.9", Ae2LtVersionPolicy.unsupportedInstalledVersion().orElseThrow().toString());
    }
}
