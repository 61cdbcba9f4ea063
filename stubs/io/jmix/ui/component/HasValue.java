// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.ui.component;

public interface HasValue<V> {

    V getValue();

    void setValue(V value);

    class ValueChangeEvent<V> {
        private final V prevValue;

        public ValueChangeEvent(V prevValue) {
            this.prevValue = prevValue;
        }

        public V getPrevValue() {
            return prevValue;
        }
    }
}
