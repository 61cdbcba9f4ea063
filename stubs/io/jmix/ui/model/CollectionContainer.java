// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.ui.model;

import io.jmix.ui.component.data.TableItems;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the entities of a collection property, in an order of its own.
 */
public class CollectionContainer<E> implements TableItems<E> {

    private final List<E> items;

    public CollectionContainer(Collection<E> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    @Override
    public List<E> getItems() {
        return items;
    }
}
