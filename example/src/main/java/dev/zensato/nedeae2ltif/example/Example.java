/*
 * Runs the whole mod in one process and prints each result. The service reader strips an
 * incompatible data_energistics declaration from a generated mods.toml and gives null for a file
 * with nothing to strip. The mod is then constructed under AE2LT 0.9.0, so setup, server start and
 * player login run with an unsupported version. Under 1.2.0, a provider saves a wireless
 * connection to a nether storage, a second provider loads it, and a three-iron pattern is pushed
 * through it, with energy printed before and after.
 */
package dev.zensato.nedeae2ltif.example;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.blockentity.storage.StorageBlockEntity;
import appeng.me.service.EnergyService;

import com.fish_dan_.data_energistics.blockentity.patternprovider.AdaptivePatternProviderBlockEntity;

import cpw.mods.jarhandling.JarContents;

import dev.zensato.nedeae2ltif.NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix;
import dev.zensato.nedeae2ltif.compat.ae2lt.Ae2LtAdaptiveProviderCompat;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.ServiceLoader;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforgespi.locating.IModFile;
import net.neoforged.neoforgespi.locating.IModFileReader;
import net.neoforged.neoforgespi.locating.ModFileDiscoveryAttributes;

/** The hosts' part for one run (FML's service layer, NeoForge, a small game), under the mixin agent. */
public final class Example {
    public static void main(String[] args) throws IOException {
        // FML's part: the reader, found through ServiceLoader, gets two jars.
        IModFileReader reader = ServiceLoader.load(IModFileReader.class).findFirst().orElseThrow();
        System.out.println("FML found reader: " + reader + " (priority " + reader.getPriority() + ")");
        String required = "[[dependencies.othermod]]\nmodId = \"ae2\"\ntype = \"required\"\n";
        // The template is rewritten into a data_energistics incompatible block placed ahead of the
        // ae2 required one, so after filtering othermod should declare only ae2.
        IModFile filtered = reader.read(jar(required.replace("ae2", "data_energistics").replace("required", "incompatible")
                + required), ModFileDiscoveryAttributes.DEFAULT);
        filtered.getModFileInfo().getConfig().getConfigList("dependencies", "othermod").forEach(dependency ->
                System.out.println("othermod still declares: " + dependency.getConfigElement("modId").orElseThrow()));
        // With nothing to remove the reader returns null, so null is printed.
        System.out.println("jar without the declaration: " + reader.read(jar(required), ModFileDiscoveryAttributes.DEFAULT));

        // NeoForge's part, with an AE2LT below the minimum.
        ModList.get().add(new ModContainer("ae2lt", "0.9.0"));
        ModContainer container = new ModContainer(NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix.MODID, "1.0.0");
        new NotEnoughDataEnergrticandAE2LighteningTechIncompatibleFix(container);
        container.getEventBus().post(new FMLCommonSetupEvent());
        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        ServerPlayer player = new ServerPlayer();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("player received: " + player.getSystemMessages());

        // The game's part, with a supported AE2LT.
        ModList.get().add(new ModContainer("ae2lt", "1.2.0"));
        ServerLevel overworld = server.createLevel(Level.OVERWORLD);
        ResourceKey<Level> nether = ResourceKey.create(Registries.DIMENSION, ResourceLocation.tryParse("the_nether"));
        // The target holds up to 64 and accepts inserts only through its UP face, which is the
        // face recorded in the connection below.
        StorageBlockEntity target = new StorageBlockEntity(new BlockPos(8, 64, 8), 64, EnumSet.of(Direction.UP));
        server.createLevel(nether).setBlockEntity(target);
        AdaptivePatternProviderBlockEntity saved = provider(overworld);
        EnergyService energy = new EnergyService(1000);
        saved.setGrid(() -> energy);
        Ae2LtAdaptiveProviderCompat.addOrUpdateConnection(saved, nether, target.getBlockPos(), Direction.UP);
        CompoundTag tag = new CompoundTag();
        saved.saveAdditional(tag, null);
        AdaptivePatternProviderBlockEntity provider = provider(overworld);
        provider.setGrid(() -> energy);
        // The connection reaches the second provider only through the saved tag.
        provider.loadTag(tag, null);
        System.out.println("connections after save and load: " + Ae2LtAdaptiveProviderCompat.getConnections(provider));
        KeyCounter inputs = new KeyCounter();
        inputs.add(new AEKey("minecraft:iron_ingot"), 3);
        System.out.println("grid energy before the push: " + energy.getStoredPower());
        boolean pushed = provider.getLogic().pushPattern(new IPatternDetails() {
        }, new KeyCounter[] {inputs});
        // Three iron costs 3 energy at one per unit, so 1000 should fall to 997 and the nether
        // target should hold 3 iron.
        System.out.println("pushed: " + pushed + "; the nether target holds " + target.getStored() + "; energy: " + energy.getStoredPower());
    }

    /**
     * Gives the provider the overloaded capability that makes it a wireless host; the caller still
     * has to set its grid.
     */
    private static AdaptivePatternProviderBlockEntity provider(ServerLevel level) {
        AdaptivePatternProviderBlockEntity provider = new AdaptivePatternProviderBlockEntity(BlockPos.ZERO, null);
        provider.addProviderCapability(Ae2LtAdaptiveProviderCompat.AE2LT_OVERLOADED_CAPABILITY);
        level.setBlockEntity(provider);
        return provider;
    }

    /**
     * Writes a temporary jar whose only entry is the given mods.toml.
     */
    private static JarContents jar(String modsToml) throws IOException {
        Path jar = Files.createTempFile("othermod", ".jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new ZipEntry("META-INF/neoforge.mods.toml"));
            out.write(modsToml.getBytes(StandardCharsets.UTF_8));
        }
        return JarContents.of(jar);
    }
}
