// Stand-in for the game: a widget with its place, label and tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractWidget implements GuiEventListener {
    private int x;
    private int y;
    protected int width;
    protected int height;
    private Component message;
    /**
     * The tooltip is only stored and no code here reads it, while the game's widget shows it on
     * hover.
     */
    @Nullable private Tooltip tooltip;
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        setRectangle(width, height, x, y);
        this.message = message;
    }

    /** A click with the mouse at this point. */
    public abstract void onClick(double mouseX, double mouseY);

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getBottom() {
        return y + height;
    }

    public int getRight() {
        return x + width;
    }

    public void setRectangle(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(@Nullable Tooltip tooltip) {
        this.tooltip = tooltip;
    }
}
