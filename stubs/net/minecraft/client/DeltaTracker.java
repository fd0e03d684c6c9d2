// Stand-in for the game: the time between frames, handed to HUD layers.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() { };
}
