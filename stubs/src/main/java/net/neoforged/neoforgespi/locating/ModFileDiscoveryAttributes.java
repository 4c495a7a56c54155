// Stand-in for NeoForge SPI's ModFileDiscoveryAttributes: how a file was found (nothing is tracked here).
package net.neoforged.neoforgespi.locating;

public record ModFileDiscoveryAttributes() {
    public static final ModFileDiscoveryAttributes DEFAULT = new ModFileDiscoveryAttributes();
}
