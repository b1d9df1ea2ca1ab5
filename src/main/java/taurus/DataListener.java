package taurus;

import java.util.Collection;

/** Told on the main thread what changed in the card store. */
public interface DataListener<T> {
    void onInserted(Collection<T> cards);

    void onUpdated(Collection<T> cards);

    void onVersionUpdated(Collection<T> cards);

    void onDeleted();
}
