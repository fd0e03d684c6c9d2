// Stand-in for the mod loader: events that go to the mods' own buses rather than the game's.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
