// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.core;

public class EntityStates {

    /**
     * An entity is new until it is saved or was built from a database row.
     */
    public boolean isNew(Object entity) {
        return ((Entity) entity).__getEntityEntry().isNew();
    }
}
