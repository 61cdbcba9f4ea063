// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.ui.component;

import io.jmix.core.entity.EntityValues;
import io.jmix.ui.component.data.TableItems;
import io.jmix.ui.model.CollectionContainer;

import java.util.Comparator;

/**
 * Shows the items of a collection container, in the container's order, with a single selection.
 */
public class Table<E> {

    public enum SortDirection {
        ASCENDING
    }

    private final CollectionContainer<E> items;
    private E selected;

    public Table(CollectionContainer<E> items) {
        this.items = items;
    }

    public TableItems<E> getItems() {
        return items;
    }

    public E getSingleSelected() {
        return selected;
    }

    /** What the user's click on a row does. */
    public void setSelected(E item) {
        selected = item;
    }

    /** Puts the items in ascending order of the property; empty values go last. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sort(String property, SortDirection direction) {
        items.getItems().sort(Comparator.comparing(item -> (Comparable) EntityValues.getValue(item, property),
                Comparator.nullsLast(Comparator.naturalOrder())));
    }
}
