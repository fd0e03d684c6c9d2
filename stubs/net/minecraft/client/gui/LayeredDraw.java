// Stand-in for the game: the HUD's layers, drawn bottom to top.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

public class LayeredDraw {
    private final List<ResourceLocation> ids = new ArrayList<>();
    private final List<Layer> layers = new ArrayList<>();

    public void add(ResourceLocation id, Layer layer) {
        ids.add(id);
        layers.add(layer);
    }

    public void addAbove(ResourceLocation other, ResourceLocation id, Layer layer) {
        int index = ids.indexOf(other) + 1;
        ids.add(index, id);
        layers.add(index, layer);
    }

    public void render(GuiGraphics graphics, DeltaTracker delta) {
        layers.forEach(layer -> layer.render(graphics, delta));
    }

    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }
}
