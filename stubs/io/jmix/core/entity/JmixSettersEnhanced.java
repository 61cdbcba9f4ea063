// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.core.entity;

/** Marks an entity class whose setters report changes through EntityInternals.fireListeners. */
public interface JmixSettersEnhanced {
}
