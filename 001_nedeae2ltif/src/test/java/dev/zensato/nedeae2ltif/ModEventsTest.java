package dev.zensato.nedeae2ltif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ModEventsTest {
    private static final ModContainer CONTAINER = new ModContainer(NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix.MODID, "1.0.0");

    @BeforeAll
    static void loadMod() {
        new NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix(CONTAINER);
    }

    public static void installAe2lt(String version) {
        ModList.get().add(new ModContainer(Ae2LtVersionPolicy.AE2LT_MOD_ID, version));
    }

    private static String logged(IEventBus bus, Event event) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            bus.post(event);
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    @Test
    void commonSetupIsHeardOnTheModBus() {
        assertTrue(logged(CONTAINER.getEventBus(), new FMLCommonSetupEvent()).contains("common setup reached"));
    }

    @Test
    void serverStartWarnsOnlyForAnOldAe2lt() {
        installAe2lt("0.9.0");
        assertTrue(logged(NeoForge.EVENT_BUS, new ServerStartingEvent(new MinecraftServer())).contains("version 0.9.0 below"));
        installAe2lt("1.0.0");
        assertEquals("", logged(NeoForge.EVENT_BUS, new ServerStartingEvent(new MinecraftServer())));
    }

    @Test
    void loginWarnsServerPlayersOnlyForAnOldAe2lt() {
        installAe2lt("0.9.0");
        ServerPlayer player = new ServerPlayer();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(new Player()));
        assertEquals(1, player.getSystemMessages().size());
        assertEquals(ChatFormatting.RED, player.getSystemMessages().get(0).getFormatting());
        assertTrue(player.getSystemMessages().get(0).getString().contains("0.9.0 is below compatibility boundary 1.0.0"));
        installAe2lt("1.2.0");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(1, player.getSystemMessages().size());
    }

    @Test
    void versionPolicyReportsOnlyVersionsBelowTheMinimum() {
        ModList.get().remove(Ae2LtVersionPolicy.AE2LT_MOD_ID);
        assertEquals(Optional.empty(), Ae2LtVersionPolicy.unsupportedInstalledVersion());
        installAe2lt("0.9.9");
        assertEquals(Optional.of(new DefaultArtifactVersion("0.9.9")), Ae2LtVersionPolicy.unsupportedInstalledVersion());
        installAe2lt("1.0.0");
        assertEquals(Optional.empty(), Ae2LtVersionPolicy.unsupportedInstalledVersion());
        installAe2lt("1.0.1");
        assertEquals(Optional.empty(), Ae2LtVersionPolicy.unsupportedInstalledVersion());
    }
}
