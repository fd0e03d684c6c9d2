// Stand-in for the game: its registries, which saved data is handed on save and load.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
