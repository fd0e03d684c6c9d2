// Stand-in for the game: what a text component holds before its siblings.
package net.minecraft.network.chat;

public interface ComponentContents {
    String getText();
}
