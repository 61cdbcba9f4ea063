// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.core.entity;

import io.jmix.core.Entity;
import io.jmix.core.EntityEntry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Written with its entity, so the new/not-new state survives serialization; the listeners
 * belong to this run and are not written.
 */
public abstract class BaseEntityEntry implements EntityEntry {

    protected Entity source;
    protected boolean isNew = true;
    private transient List<PropertyChangeListener> listeners;

    public BaseEntityEntry(Entity source) {
        this.source = source;
    }

    @Override
    public Entity getSource() {
        return source;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    @Override
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void firePropertyChanged(String property, Object oldValue, Object newValue) {
        if (listeners != null) {
            // A listener may change the entity again, so it walks a copy
            for (PropertyChangeListener listener : new ArrayList<>(listeners)) {
                listener.propertyChange(new PropertyChangeEvent(source, property, oldValue, newValue));
            }
        }
    }

    @Override
    public void copy(EntityEntry entry) {
        if (entry != null) {
            isNew = entry.isNew();
        }
    }
}
