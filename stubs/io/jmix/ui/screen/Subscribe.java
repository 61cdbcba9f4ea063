// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.ui.screen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    /** The component whose event the method handles; none: the screen's own event. */
    String value() default "";
}
