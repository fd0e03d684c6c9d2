// Stand-in for the mod loader: the ids of the game's own HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public final class VanillaGuiLayers {
    public static final ResourceLocation CHAT = ResourceLocation.fromNamespaceAndPath("minecraft", "chat");

    private VanillaGuiLayers() {}
}
