// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.ui.model;

/** Holds the entity a screen edits. */
public class InstanceContainer<E> {

    private final E item;

    public InstanceContainer(E item) {
        this.item = item;
    }

    public E getItem() {
        return item;
    }
}
