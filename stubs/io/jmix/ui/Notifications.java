// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn: a shown notification is printed, and kept in the order shown.
 */
public class Notifications {

    public enum NotificationType {
        ERROR
    }

    private final List<String> shown = new ArrayList<>();

    public NotificationBuilder create() {
        return new NotificationBuilder();
    }

    /** What the user has been told, oldest first; an error starts with "ERROR: ". */
    public List<String> getShown() {
        return shown;
    }

    public class NotificationBuilder {
        private String caption;
        private NotificationType type;

        public NotificationBuilder withCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public NotificationBuilder withType(NotificationType type) {
            this.type = type;
            return this;
        }

        public void show() {
            String text = type == null ? caption : type + ": " + caption;
            shown.add(text);
            System.out.println("[notification] " + text);
        }
    }
}
