// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.core;

import java.io.Serializable;

/**
 * An entity the host manages: it carries an entry with its id and new/not-new state, and is
 * written with it by Java serialization.
 */
public interface Entity extends Serializable {

    EntityEntry __getEntityEntry();

    /**
     * Binds a fresh entry to this instance, carrying over the state of the entry it shares with
     * the instance it was cloned from.
     */
    void __copyEntityEntry();
}
