package com.obnerel.tycooncalendar.client;

import com.obnerel.tycooncalendar.Config;
import com.obnerel.tycooncalendar.anchor.PendingStart;
import com.obnerel.tycooncalendar.api.CalendarAPI;

import java.lang.ref.WeakReference;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Per-world date setup: a button on the New-World screen that opens the start date picker.
 *
 * <p>The button is placed below the shown tab's widgets, or beside them when there is no room
 * below, and hides while the tab's first widget is not among the screen's children (another
 * tab selected). The chosen date is kept in {@link PendingStart}.
 */
@EventBusSubscriber(modid = "tycooncalendar", value = Dist.CLIENT)
public final class CreateWorldHook {

    private static final int WIDTH = 210;
    private static final int HEIGHT = 20;
    private static final int GAP = 8;
    private static final int FOOTER = 33;
    private static final int TAB_BAR = 24;

    /**
     * Weak reference, so this static does not keep a closed screen alive.
     */
    private static WeakReference<CreateWorldScreen> current = new WeakReference<>(null);
    private static Button button;
    /** The shown tab's widgets — discovered at Init, positions followed live in Render.Pre. */
    private static List<AbstractWidget> tab = List.of();
    /** The shown tab's first widget: the "currently shown" witness. */
    private static WeakReference<AbstractWidget> gameTabWidget = new WeakReference<>(null);

    private CreateWorldHook() {}

    /** After the vanilla screen has built its widgets: creates our button and seeds the date. */
    @SubscribeEvent
    static void onInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof CreateWorldScreen screen)) {
            return;
        }

        // A re-init on the same screen instance keeps the pick; a new instance is a new world.
        if (current.get() != screen) {
            current = new WeakReference<>(screen);
            PendingStart.set(StartDateScreen.clamp(Config.startDate()));
        }

        // Snapshot the shown tab's widgets (between the tab row and the footer buttons).
        tab = new ArrayList<>();
        for (GuiEventListener listener : event.getListenersList()) {
            // Kept only if the widget lies between the tab row (y ≥ 24) and the footer. At height
            // 240, its bottom must be ≤ 207.
            if (listener instanceof AbstractWidget widget
                    && widget.getY() >= TAB_BAR
                    && widget.getBottom() <= screen.height - FOOTER) {
                tab.add(widget);
            }
        }

        // Rebuilt on every init, because the screen's listeners are rebuilt too.
        button = Button.builder(label(), b -> openPicker(screen))
                .size(WIDTH, HEIGHT)
                .tooltip(Tooltip.create(Component.translatable("tycooncalendar.create.tooltip")))
                .build();
        place(screen);

        // Identity marker for "this tab is the one showing": present in children() only while
        // the tab is shown.
        gameTabWidget = new WeakReference<>(tab.isEmpty() ? null : tab.get(0));

        // Added after the snapshot above, so the button never counts among the tab widgets it is
        // placed against.
        event.addListener(button);
    }

    /**
     * Places the button centred below the shown tab's widgets, or, when that would run into the
     * footer, to the right of the widgets if at least 80 pixels are free there.
     */
    private static void place(Screen screen) {
        // Centred by default: at width 427, x = 213 - 105 = 108.
        int x = screen.width / 2 - WIDTH / 2;
        int y = TAB_BAR + GAP;
        int right = x + WIDTH;
        for (AbstractWidget widget : tab) {
            // Ends up one GAP below the lowest widget; right tracks the widest widget edge.
            y = Math.max(y, widget.getBottom() + GAP);
            right = Math.max(right, widget.getRight());
        }

        int width = WIDTH;
        // A 2-pixel margin above the footer. With fewer than 80 pixels free on the right, the
        // button stays below even if it overlaps.
        if (y + HEIGHT > screen.height - FOOTER - 2 && !tab.isEmpty()) {
            // One GAP between the widgets and the button, one at the screen edge. At width 427
            // with right = 400, free = 11, so the button stays below.
            int free = screen.width - right - GAP * 2;
            if (free >= 80) {
                x = right + GAP;
                width = Math.min(WIDTH, free);
                // Top-aligned with the lowest-starting tab widget.
                y = tab.stream().mapToInt(AbstractWidget::getY).max().orElse(y);
            }
        }
        button.setRectangle(width, HEIGHT, x, y);
    }

    private static Component label() {
        // peek() is null after the pending pick is cleared; the label then shows the configured
        // date.
        LocalDate date = PendingStart.peek();
        if (date == null) {
            date = Config.startDate();
        }
        return Component.translatable("tycooncalendar.create.button",
                CalendarAPI.formatShort(date));
    }

    private static void openPicker(CreateWorldScreen screen) {
        LocalDate preset = PendingStart.peek();
        Minecraft.getInstance().setScreen(new StartDateScreen(screen,
                Component.translatable("tycooncalendar.screen.create.title"),
                Component.translatable("tycooncalendar.screen.create.hint"),
                preset != null ? preset : Config.startDate(),
                PendingStart::set, null));
    }

    /**
     * Every frame: hides the button while the tab's first widget is not among the screen's
     * children, refreshes its label and repositions it.
     */
    @SubscribeEvent
    static void onRender(ScreenEvent.Render.Pre event) {
        // button is null after onOpening clears the handles. Only the tracked screen is handled.
        if (button == null || event.getScreen() != current.get()) {
            return;
        }
        AbstractWidget marker = gameTabWidget.get();
        button.visible = marker == null || event.getScreen().children().contains(marker);
        button.setMessage(label());
        // Placed again every frame, because tab widgets can move after Init.
        place(event.getScreen());
    }

    /** World list / title screens take over from here — drop the pending pick and our handles. */
    @SubscribeEvent
    static void onOpening(ScreenEvent.Opening event) {
        Screen next = event.getNewScreen();
        // Only the world list and title screen end world creation. Opening the picker or other
        // screens keeps the pick and the handles.
        if (next instanceof SelectWorldScreen || next instanceof TitleScreen) {
            PendingStart.clear();
            current = new WeakReference<>(null);
            button = null;
            tab = List.of();
        }
    }
}
