// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.core;

public enum DeletePolicy {
    /** Deleting the referenced entity deletes the referencing ones first. */
    CASCADE
}
