// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.ui.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Button {

    public static class ClickEvent {
    }

    private final List<Consumer<ClickEvent>> listeners = new ArrayList<>();

    public void addClickListener(Consumer<ClickEvent> listener) {
        listeners.add(listener);
    }

    /** What the user's click does. */
    public void click() {
        ClickEvent event = new ClickEvent();
        listeners.forEach(listener -> listener.accept(event));
    }
}
