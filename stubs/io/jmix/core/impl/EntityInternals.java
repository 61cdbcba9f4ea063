// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.core.impl;

import io.jmix.core.Entity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

public final class EntityInternals {

    private EntityInternals() {
    }

    /**
     * Tells the entity's listeners of a change; setting an equal value tells nobody.
     */
    public static void fireListeners(Entity entity, String property, Object oldValue, Object newValue) {
        if (!Objects.equals(oldValue, newValue)) {
            entity.__getEntityEntry().firePropertyChanged(property, oldValue, newValue);
        }
    }

    /**
     * Entities of one class are equal when their ids are; without an id only the same instance is.
     */
    public static boolean equals(Entity entity, Object other) {
        if (entity == other) {
            return true;
        }
        if (other == null || entity.getClass() != other.getClass()) {
            return false;
        }
        Object id = entity.__getEntityEntry().getEntityId();
        return id != null && id.equals(((Entity) other).__getEntityEntry().getEntityId());
    }

    public static int hashCode(Entity entity) {
        Object id = entity.__getEntityEntry().getEntityId();
        return id != null ? id.hashCode() : System.identityHashCode(entity);
    }

    public static String toString(Entity entity) {
        return entity.getClass().getName() + "-" + entity.__getEntityEntry().getEntityId();
    }

    public static void beforeWriteObject(Entity entity, ObjectOutputStream stream, String primaryKeyName) {
        // Nothing to prepare: the id is a field, and the entry (with the new/not-new state) is
        // not transient, so both are written by the default serialization that follows.
    }

    public static void beforeReadObject(Entity entity, ObjectInputStream stream, String primaryKeyName) {
        // Nothing to prepare: the default deserialization that follows restores the id and the entry.
    }
}
