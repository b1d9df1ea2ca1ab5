package taurus;

/** Told when a cached card is replaced by a newer one. */
public interface DataUpdateListener<T> {
    void onCardUpdated(T oldCard, T newCard);
}
