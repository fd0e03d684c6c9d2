/*
 * Lets the user pick a start date with three integer sliders for year, month and day, and hands
 * the chosen date to a callback. The constructor clamps the preset into the allowed range and
 * stores it in the year, month and day fields. Each slider writes its rounded value back into one
 * of those fields, and both picked() and render() read them, so a day past the month's end or a
 * date after today is corrected only when the date is read. Confirming passes picked() to onDone
 * and returns to the parent, while the other button goes through onClose(), which runs onLater
 * when one was given.
 */
package com.obnerel.tycooncalendar.client;

import com.obnerel.tycooncalendar.api.CalendarAPI;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * Auswahl eines Startdatums über Slider für Jahr, Monat und Tag; darüber Titel, Hinweis
 * und das aktuell gewählte Datum.
 */
public class StartDateScreen extends Screen {

    /** Frühestes auswählbares Jahr. */
    public static final int FIRST_YEAR = 1995;

    /**
     * Screen that is shown again after either exit; the constructor accepts null here.
     */
    private final Screen parent;
    private final Component hint;
    private final Consumer<LocalDate> onDone;
    @Nullable private final Runnable onLater;

    /**
     * Current slider values, which survive a repeated init() because the sliders are rebuilt from
     * them; day may hold up to 31 in any month.
     */
    private int year;
    private int month;
    private int day;

    /**
     * @param onLater {@code null}, um keinen "Später"-Button anzubieten; der Button wird dann
     *                zu "Abbrechen". Wird beim Schließen ohne Bestätigen ausgeführt.
     */
    public StartDateScreen(@Nullable Screen parent, Component title, Component hint,
                           LocalDate preset, Consumer<LocalDate> onDone, @Nullable Runnable onLater) {
        super(title);
        this.parent = parent;
        this.hint = hint;
        this.onDone = onDone;
        this.onLater = onLater;
        // Clamping first keeps the initial year inside the year slider's range, FIRST_YEAR to the
        // current year.
        LocalDate seed = clamp(preset);
        this.year = seed.getYear();
        this.month = seed.getMonthValue();
        this.day = seed.getDayOfMonth();
    }

    /** Klemmt ein Datum auf den Bereich vom 1. Januar {@value #FIRST_YEAR} bis heute. */
    public static LocalDate clamp(LocalDate date) {
        LocalDate first = LocalDate.of(FIRST_YEAR, 1, 1);
        // Both bounds are inclusive; LocalDate.now() follows the system clock and zone, so the
        // upper bound moves with the real date.
        LocalDate latest = LocalDate.now();
        return date.isBefore(first) ? first : date.isAfter(latest) ? latest : date;
    }

    /** Das gewählte Datum aus den Slider-Werten, auf Monatslänge und erlaubten Bereich geklemmt. */
    private LocalDate picked() {
        // Example: year 2001, month 2, day 31 gives maxDay 28 and so 28 February 2001; without the
        // min, LocalDate.of would throw for day 31.
        int maxDay = YearMonth.of(year, month).lengthOfMonth();
        return clamp(LocalDate.of(year, month, Math.min(day, maxDay)));
    }

    @Override
    protected void init() {
        // Centres a 200-pixel column; top is at least 40 so the title and hint drawn 30 and 16
        // pixels above it stay on screen, and render() repeats this formula, so both must change
        // together.
        int x = width / 2 - 100;
        int top = Math.max(40, height / 2 - 50);
        // Endet am heutigen Jahr
        int latest = LocalDate.now().getYear();

        // Each slider gets a label function for its text and a setter that writes the chosen
        // integer into its field.
        addRenderableWidget(new IntSlider(x, top, 200, FIRST_YEAR, latest, year,
                v -> Component.translatable("tycooncalendar.screen.year", String.valueOf(v)), v -> year = v));
        addRenderableWidget(new IntSlider(x, top + 24, 200, 1, 12, month,
                v -> Component.translatable("tycooncalendar.screen.month",
                        Component.translatable("tycooncalendar.month." + v)), v -> month = v));
        // Tage über das Monatsende hinaus klemmt picked()
        addRenderableWidget(new IntSlider(x, top + 48, 200, 1, 31, day,
                v -> Component.translatable("tycooncalendar.screen.day", String.valueOf(v)), v -> day = v));

        // Confirming does not go through onClose(), so onLater is not run on this path.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> {
            onDone.accept(picked());
            minecraft.setScreen(parent);
        }).bounds(x, top + 96, 98, 20).build());

        // Ohne "Später"-Pfad heißt der Ausgang "Abbrechen"
        addRenderableWidget(Button.builder(
                onLater != null ? Component.translatable("tycooncalendar.screen.later") : CommonComponents.GUI_CANCEL,
                b -> onClose()).bounds(x + 102, top + 96, 98, 20).build());
    }

    @Override
    public void onClose() {
        // Runs for the second button and for any other close of the screen, such as the Escape
        // key, but not after Done.
        if (onLater != null) onLater.run();
        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.render(gfx, mouseX, mouseY, partialTick);
        int top = Math.max(40, height / 2 - 50);
        gfx.drawCenteredString(font, title, width / 2, top - 30, 0xFFFFFF);
        gfx.drawCenteredString(font, hint, width / 2, top - 16, 0xA0A0A0);
        // Drawn at top + 78, in the gap between the day slider (top + 48 to top + 68) and the
        // buttons at top + 96, and recomputed every frame so it follows the sliders at once.
        gfx.drawCenteredString(font, CalendarAPI.format(picked()), width / 2, top + 78, 0xFFFF80);
    }

    /** Slider über einen ganzzahligen Bereich. */
    private static final class IntSlider extends AbstractSliderButton {
        /**
         * Inclusive integer range that the inherited 0 to 1 position is mapped onto.
         */
        private final int min;
        private final int max;
        private final IntFunction<Component> label;
        private final IntConsumer apply;

        /**
         * The inherited value is the position in 0 to 1; for example value 7 on a 1 to 12 slider
         * starts at 6/11.
         */
        IntSlider(int x, int y, int width, int min, int max, int value,
                  IntFunction<Component> label, IntConsumer apply) {
            // Bei max == min ergäbe die Division 0/0 = NaN
            super(x, y, width, 20, Component.empty(),
                    max == min ? 0.0 : (double) (value - min) / (max - min));
            this.min = min;
            this.max = max;
            this.label = label;
            this.apply = apply;
            // Called only after label is set, because updateMessage() applies it; this gives the
            // slider its text before the first drag.
            updateMessage();
        }

        private int intValue() {
            // Maps the position back into the range and rounds to the nearest step: for 1 to 12, a
            // position of 0.5 gives 1 + 5.5, rounded to 7, and the clamp keeps the ends in range.
            return Mth.clamp((int) Math.round(min + value * (max - min)), min, max);
        }

        @Override
        protected void updateMessage() {
            setMessage(label.apply(intValue()));
        }

        @Override
        protected void applyValue() {
            // Pushes the integer into the screen field through the setter given at construction.
            apply.accept(intValue());
        }
    }
}
