package taurus;

import java.util.Collection;
import java.util.Map;

/**
 * Where cards are kept. Columns are named by the cards' field names (see {@link SqlParam}).
 */
public interface CardDataSource<T extends CardData> {
    Collection<T> queryCards(String column, String... params);

    long getLongValue(String column);

    T getCardById(long cardInstanceId);

    T getCachedCard(long cardInstanceId);

    int getCount();

    long insertCards(Collection<T> cards);

    long updateCards(Collection<T> cards);

    long updateCard(long cardInstanceId, Map<String, String> attributes);

    long updateCardVersions(Collection<T> cards);

    long deleteAll2(boolean clearBusinessData);

    void setListener(DataUpdateListener<T> listener);
}
