// Stand-in for NeoForge SPI's ModFileDiscoveryAttributes.
package net.neoforged.neoforgespi.locating;

public record ModFileDiscoveryAttributes() {
    public static final ModFileDiscoveryAttributes DEFAULT = new ModFileDiscoveryAttributes();
}
