// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.core.entity;

import java.util.UUID;

public interface EntityEntryHasUuid {

    UUID getUuid();

    void setUuid(UUID uuid);
}
