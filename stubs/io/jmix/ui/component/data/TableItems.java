// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.ui.component.data;

import java.util.Collection;

public interface TableItems<E> {

    Collection<E> getItems();
}
