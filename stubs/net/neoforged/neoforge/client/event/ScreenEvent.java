// Stand-in for the mod loader: events about screens.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

public abstract class ScreenEvent extends Event {
    @Nullable private final Screen screen;

    protected ScreenEvent(@Nullable Screen screen) {
        this.screen = screen;
    }

    @Nullable
    public Screen getScreen() {
        return screen;
    }

    /** A screen built its widgets; a listener added here goes onto the screen. */
    public abstract static class Init extends ScreenEvent {
        private final List<GuiEventListener> listeners;
        private final Consumer<GuiEventListener> add;

        protected Init(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add) {
            super(screen);
            this.listeners = listeners;
            this.add = add;
        }

        public List<GuiEventListener> getListenersList() {
            return Collections.unmodifiableList(listeners);
        }

        public void addListener(GuiEventListener listener) {
            add.accept(listener);
        }

        public static class Post extends Init {
            public Post(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add) {
                super(screen, listeners, add);
            }
        }
    }

    /** A screen is about to be drawn. */
    public abstract static class Render extends ScreenEvent {
        protected Render(Screen screen) {
            super(screen);
        }

        public static class Pre extends Render {
            public Pre(Screen screen) {
                super(screen);
            }
        }
    }

    /** Another screen, or none, is about to open. */
    public static class Opening extends ScreenEvent {
        /**
         * Here the new screen is final and the event cannot be cancelled; the loader's Opening
         * lets a listener replace the new screen or cancel the opening.
         */
        @Nullable private final Screen newScreen;

        public Opening(@Nullable Screen currentScreen, @Nullable Screen newScreen) {
            super(currentScreen);
            this.newScreen = newScreen;
        }

        @Nullable
        public Screen getNewScreen() {
            return newScreen;
        }
    }
}
