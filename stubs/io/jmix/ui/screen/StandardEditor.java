// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.ui.screen;

import io.jmix.core.DataManager;
import io.jmix.ui.model.CollectionContainer;
import io.jmix.ui.model.InstanceContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A screen that edits one entity. Screens opens it and fills in what it holds.
 */
public abstract class StandardEditor<E> {

    public static class BeforeCommitChangesEvent {
    }

    DataManager dataManager;
    InstanceContainer<E> editedContainer;
    /** The descriptor's containers and components by id. */
    final Map<String, Object> components = new HashMap<>();
    final List<Consumer<BeforeCommitChangesEvent>> beforeCommitListeners = new ArrayList<>();

    public E getEditedEntity() {
        return editedContainer.getItem();
    }

    /** A container or component of the descriptor, for the user's side to work with. */
    @SuppressWarnings("unchecked")
    public <T> T getComponent(String id) {
        return (T) components.get(id);
    }

    /**
     * Tells the screen, then saves the edited entity and the items of the collection containers
     * in one transaction.
     */
    public void commitChanges() {
        BeforeCommitChangesEvent event = new BeforeCommitChangesEvent();
        beforeCommitListeners.forEach(listener -> listener.accept(event));
        List<Object> entities = new ArrayList<>();
        entities.add(getEditedEntity());
        for (Object component : components.values()) {
            if (component instanceof CollectionContainer<?> container) {
                entities.addAll(container.getItems());
            }
        }
        dataManager.save(entities.toArray());
    }
}
