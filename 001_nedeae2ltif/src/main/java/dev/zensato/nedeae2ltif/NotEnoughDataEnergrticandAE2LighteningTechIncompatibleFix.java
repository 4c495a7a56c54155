package dev.zensato.nedeae2ltif;

import com.mojang.logging.LogUtils;

import dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtCompatibilityWarning;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Mod entry point. MODID is also the namespace of the capability id in
 * Ae2LtAdaptiveProviderCompat.
 */
@Mod(NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix.MODID)
public class NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix {

    public static final String MODID = "nedeae2ltif";
    public static final Logger LOGGER = LogUtils.getLogger();

    // Eager static trace — fires the moment the JVM loads this class, BEFORE
    // the NeoForge constructor runs. If a user grep's logs for "[NEDEAE2LTIF]"
    // after install, THIS line is what proves the jar was accepted.
    static {
        LOGGER.info("[NEDEAE2LTIF] mod class initialized - the jar was accepted as a regular mod file");
    }

    public NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix(ModContainer modContainer) {
        LOGGER.info("[NEDEAE2LTIF] 这两个mod的作者在干嘛？！");
        LOGGER.info("[NEDEAE2LTIF] ae2lt <-> data_energistics incompatibility bridge active.");

        // Server-start and player-login events are game events, so the warning handler goes on the
        // global NeoForge bus.
        NeoForge.EVENT_BUS.register(new Ae2LtCompatibilityWarning());
        // FMLCommonSetupEvent is fired on this mod's own bus, so it would never reach a listener
        // registered on NeoForge.EVENT_BUS.
        modContainer.getEventBus().addListener(this::commonSetup);
    }

    @SuppressWarnings("unused")
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("[NEDEAE2LTIF] common setup reached - harmony layer fully loaded");
    }
}
