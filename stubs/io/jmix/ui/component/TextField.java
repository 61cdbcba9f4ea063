// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.ui.component;

import io.jmix.core.Entity;
import io.jmix.core.entity.EntityValues;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Bound to one property of an entity: it shows and writes that property, and fires
 * ValueChangeEvent whenever the property changes, through this field or not.
 */
public class TextField<V> implements HasValue<V> {

    private final Entity item;
    private final String property;
    private final List<Consumer<ValueChangeEvent<V>>> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public TextField(Entity item, String property) {
        this.item = item;
        this.property = property;
        item.__getEntityEntry().addPropertyChangeListener(change -> {
            if (property.equals(change.getPropertyName())) {
                ValueChangeEvent<V> event = new ValueChangeEvent<>((V) change.getOldValue());
                new ArrayList<>(listeners).forEach(listener -> listener.accept(event));
            }
        });
    }

    @Override
    public V getValue() {
        return EntityValues.getValue(item, property);
    }

    @Override
    public void setValue(V value) {
        EntityValues.setValue(item, property, value);
    }

    public void addValueChangeListener(Consumer<ValueChangeEvent<V>> listener) {
        listeners.add(listener);
    }
}
