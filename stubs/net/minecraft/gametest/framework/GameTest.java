// Stand-in for the game: marks a game test, and how long it may take.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    /** The structure the test is built in; the stand-in builds none. */
    String template() default "";

    String batch() default "defaultBatch";

    int timeoutTicks() default 100;
}
