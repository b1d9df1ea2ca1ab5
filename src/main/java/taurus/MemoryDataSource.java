/*
 * Implements a write-through LRU cache of cards keyed by id in front of another CardDataSource,
 * called the db in the logs. Reads check memory first and fill the cache from the db on a miss;
 * writes go to the db first and change the cache only when the db reports a positive result. When
 * a written card is already cached, the DataUpdateListener receives the cached and new objects as
 * a pair.
 */
package taurus;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MemoryDataSource<T extends CardData> implements CardDataSource {

	private final CardDataSource<T> remoteSource;

	/**
	 * LruCache with its default size counting, so the limit is 128 entries.
	 */
	private final LruCache<Long, T> memoryCache;

	private DataUpdateListener<T> listener;

	MemoryDataSource(CardDataSource<T> remoteSource) {
		this.remoteSource = remoteSource;
		this.memoryCache = new LruCache<>(128);
	}

	// ids found in the memory cache are served from it, the rest are queried from the db
	@Override
	public Collection<T> queryCards(String column, String... params) {
		// An empty column or null params returns an empty list without a db call.
		if (TextUtils.isEmpty(column) || params == null){
			return Collections.emptyList();
		}
		List<T> list = new ArrayList<>();
		List<String> dbQueryList = new ArrayList<>();
		// Ids that parse to 0 or less are dropped entirely. Params {"5","0","7"} with 5 cached: 5
		// comes from memory, "0" is skipped, the db gets {"7"}.
		if (TextUtils.equals(column, "cardInstanceId")){
			long id;
			for (String param : params){
				id = LongParser.parse(param);
				if (id <= 0){
					continue;
				}
				T t = getCardFromMemory(id);
				if (t == null){
					dbQueryList.add(param);
				}else {
					list.add(t);
				}
			}
		}else {
			Collections.addAll(dbQueryList, params);
		}
		if (remoteSource != null){
			Collection<T> collection = remoteSource.queryCards(column, dbQueryList.toArray(new String[0]));
			cacheCards(collection);
			// Db results are cached and appended after the memory hits, so the result does not
			// follow param order.
			list.addAll(collection);
		}else {
			return Collections.emptyList();
		}
		return list;
	}


	@Override
	public long getLongValue(String column) {
		if (remoteSource != null){
			return remoteSource.getLongValue(column);
		}
		return 0;
	}

	@Override
	public T getCardById(long cardInstanceId) {
		return loadCard(cardInstanceId);
	}

	@Override
	public T getCachedCard(long cardInstanceId) {
		return getCardFromMemory(cardInstanceId);
	}


	/**
	 * A db hit is put into the cache, so the next lookup for the id is served from memory.
	 */
	public T loadCard(long cardInstanceId) {
		T t = getCardFromMemory(cardInstanceId);
		if (t == null && remoteSource != null) {
			//没有本地缓存时，直接从db读取
			t = remoteSource.getCardById(cardInstanceId);
			if (t != null){
				memoryCache.put(cardInstanceId, t);
			}
			CardLogger.log("MemoryDataSourceImpl", "get data from db:", String.valueOf(cardInstanceId), ", data is exist? ", String.valueOf(t != null));
		}else {
			CardLogger.log("MemoryDataSourceImpl", "get data from memory:", String.valueOf(cardInstanceId));
		}
		return t;
	}

	public T getCardFromMemory(long cardInstanceId) {
		T t = memoryCache.get(cardInstanceId);
		CardLogger.log("MemoryDataSourceImpl", " get card ", String.valueOf(cardInstanceId), " from memory, data ", t == null ? "null" : t.toString());
		return t;
	}

	@Override
	public int getCount() {
		if (remoteSource == null){
			return 0;
		}
		return remoteSource.getCount();
	}

	@Override
	public long insertCards(Collection cards) {
		if (CollectionUtils.isEmpty(cards)){
			return 0;
		}
		if (remoteSource == null){
			return 0;
		}
		long result = remoteSource.insertCards(cards);
		// Only missing ids are cached; a cached entry is kept as is and reported to the listener
		// with the new object.
		if (result > 0){
			// the memory cache is only touched after the db write succeeded
			for (T t : (Collection<T>) cards){
				if (t == null){
					continue;
				}
				T ot = memoryCache.get(t.getId());
				if (ot == null){
					memoryCache.put(t.getId(), t);
				}else {
					if (listener != null){
						listener.onCardUpdated(ot, t);
					}
				}
			}
		}
		return result;
	}

	@Override
	public long updateCards(Collection cards) {
		if (CollectionUtils.isEmpty(cards)){
			return 0;
		}
		if (remoteSource == null){
			return 0;
		}
		long result = remoteSource.updateCards(cards);
		if (result > 0){
			// the memory cache is only touched after the db write succeeded
			List<T> list = new ArrayList<>((Collection<T>) cards);
			for (T t : list){
				if (t == null){
					continue;
				}
				T ot = memoryCache.get(t.getId());
				if (ot == null){
					memoryCache.put(t.getId(), t);
				}else{
					if (listener != null){
						listener.onCardUpdated(ot, t);
					}
				}
			}
		}

		return result;
	}

	@Override
	public long updateCard(long cardInstanceId, Map attributes) {
		if (attributes == null){
			return 0;
		}
		if (remoteSource == null){
			return 0;
		}
		long result = remoteSource.updateCard(cardInstanceId, attributes);
		if (result > 0){
			// Re-reads the whole row so the cache holds the merged db state after a partial
			// attribute update; the listener is not called.
			T t = remoteSource.getCardById(cardInstanceId);
			if (t != null){
				memoryCache.put(cardInstanceId, t);
			}else {
				CardLogger.log("MemoryDataSourceImpl", "updateByUniqueId(long, Map), get db data is null, id:", String.valueOf(cardInstanceId));
			}
		}
		return result;
	}

	@Override
	public long updateCardVersions(Collection cards) {
		if (CollectionUtils.isEmpty(cards)){
			return 0;
		}
		if (remoteSource == null){
			return 0;
		}
		long result = remoteSource.updateCardVersions(cards);
		if (result > 0){
			List<T> list = new ArrayList<>((Collection<T>) cards);
			for (T t : list){
				if (t == null){
					continue;
				}
				long instanceId = t.getId();
				// Each id is refreshed from the db, and evicted if the db no longer returns it.
				T latest = remoteSource.getCardById(instanceId);
				if (latest != null){
					memoryCache.put(instanceId, latest);
				}else {
					memoryCache.remove(instanceId);
				}
			}
		}

		return result;
	}

	/**
	 * true skips the db and clears only memory; false deletes db rows first, whose count is only
	 * logged. The return value is the number of cache entries before eviction.
	 */
	@Override
	public long deleteAll2(boolean clearBusinessData) {
		if (!clearBusinessData){
			if (remoteSource != null){
				long size = remoteSource.deleteAll2(false);
				CardLogger.log("MemoryDataSourceImpl", "deleteAll(boolean) clear db data, size:", String.valueOf(size));
			}
		}

		int size = memoryCache.size();
		memoryCache.evictAll();
		CardLogger.log("MemoryDataSourceImpl", "deleteAll(boolean) clear memory data, size:", String.valueOf(size));
		return size;
	}

	@Override
	public void setListener(DataUpdateListener listener) {
		// Also forwarded to the db source so both layers report to the same listener.
		this.listener = listener;
		if (remoteSource != null){
			remoteSource.setListener(listener);
		}
	}

	/**
	 * Unlike insertCards and updateCards, this overwrites existing entries with the db copy.
	 */
	private void cacheCards(Collection<T> collection){
		if (collection == null){
			return;
		}
		for (T t : collection){
			if (t == null){
				continue;
			}
			long id = t.getId();
			T localT = memoryCache.get(id);
			if (localT == null){
				CardLogger.log("MemoryDataSourceImpl", "load db data to memory: ", String.valueOf(t.getId()));
			}
			memoryCache.put(id, t);
		}
	}
}
