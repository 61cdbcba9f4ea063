// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.core;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * The host's view of an entity: its id, whether it is new, and who listens to its properties.
 */
public interface EntityEntry extends Serializable {

    Entity getSource();

    Object getEntityId();

    void setEntityId(Object id);

    Object getGeneratedIdOrNull();

    void setGeneratedId(Object id);

    boolean isNew();

    void setNew(boolean isNew);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void firePropertyChanged(String property, Object oldValue, Object newValue);

    void copy(EntityEntry entry);
}
