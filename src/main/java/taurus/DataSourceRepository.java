/*
 * Exposes a generic card store that wraps the supplied CardDataSource in a MemoryDataSource cache.
 * Each public read or write runs on a new ThreadManager thread; loadCard, queryCards and all
 * listener notifications are posted back to the main handler, while getCardCount and
 * getDataVersion call back on the worker thread. setDataSource must be called first: most methods
 * return silently while the source is null. Inserts and updates can first pass through
 * formatCards, which runs mini-app JS per card group and writes results into the same card objects
 * before they are stored.
 */
package taurus;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.Callback;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DataSourceRepository<T extends CardData> {

	/**
	 * Copy-on-write lets listeners be added or removed while a notify loop iterates on the main
	 * thread; iteration follows registration order and duplicates are ignored.
	 */
	private final Collection<DataListener<T>> listeners = new CopyOnWriteArraySet<>();

	private CardDataSource<T> dataSource;

	/**
	 * The delayed count only gets recorded if a data source has been set when it runs 10000 ms
	 * later; otherwise getCardCount returns at once.
	 */
	public DataSourceRepository() {
		// record the db card count once, 10 s after creation
		MainHandler.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getCardCount(null);
			}
		}, 10000);
	}

	/**
	 * Every call builds a new MemoryDataSource, so the previous memory cache is discarded and the
	 * wrapper's own listener starts null again until setDataUpdateListener is called.
	 */
	public void setDataSource(CardDataSource<T> source){
		dataSource = new MemoryDataSource<>(source);
	}

	public void setDataUpdateListener(DataUpdateListener<T> listener){
		// Must follow setDataSource, since there is no null check here.
		dataSource.setListener(listener);
	}

	/**
	 * Synchronous and memory-only: a card that is in the db but not cached yields null; loadCard
	 * falls back to the db.
	 */
	public T getCard(long cardId) {
		if (dataSource == null){
			return null;
		}
		return dataSource.getCachedCard(cardId);
	}

	public void loadCard(final long cardId, final DataCallback<T> callback){
		// With no callback or no source nothing runs and no callback is made; a missing card is
		// delivered as onSuccess(null).
		if (callback == null || dataSource == null){
			return;
		}
		ThreadManager.newThread("DataSourceRepository").start(new Runnable() {
			@Override
			public void run() {
				CardStatistics.getInstance().begin("data_center_select");
				final T t = dataSource.getCardById(cardId);
				MainHandler.getHandler().post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(t);
					}
				});
				// The timer ends right after posting, so it measures the db read, not the
				// callback.
				CardStatistics.getInstance().end("data_center_select", 1);
			}
		});

	}

	public void queryCards(final DataCallback<Collection<T>> callback, final String key, final String... values){
		if (callback == null || dataSource == null){
			return;
		}
		ThreadManager.newThread("DataSourceRepository").start(new Runnable() {
			@Override
			public void run() {
				CardStatistics.getInstance().begin("data_center_select");
				// For "cardInstanceId", ids already cached skip the db; see
				// MemoryDataSource.queryCards.
				final Collection<T> collection = dataSource.queryCards(key, values);
				MainHandler.getHandler().post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(collection);
					}
				});
				CardStatistics.getInstance().end("data_center_select", collection == null ? 0 : collection.size());
			}
		});
	}

	/**
	 * A null callback is allowed and only records the count.
	 */
	public void getCardCount(final DataCallback<Integer> callback){
		if (dataSource == null){
			return;
		}
		ThreadManager.newThread("DataSourceRepository").start(new Runnable() {
			@Override
			public void run() {
				int count = dataSource.getCount();
				CardStatistics.getInstance().recordCount(count);
				CardLogger.log(TAG, "get db count:", String.valueOf(count));
				if (callback != null){
					callback.onSuccess(count);
				}
			}
		});
	}

	public void getDataVersion(final DataCallback<Long> callback){
		if (callback == null || dataSource == null){
			return;
		}
		ThreadManager.newThread("DataSourceRepository").start(new Runnable() {
			@Override
			public void run() {
				CardStatistics.getInstance().begin("data_center_select");
				long version = dataSource.getLongValue("version");
				// Called on the worker thread, unlike loadCard and queryCards.
				callback.onSuccess(version);
				CardStatistics.getInstance().end("data_center_select", 1);
			}
		});
	}

	/**
	 * Rejects negative ids or versions and formatStatus 0, and status 1 needs formatData. The
	 * worker re-reads the card and writes only if its stored version equals cardVersion: stored
	 * version 3 with cardVersion 2 writes nothing, so results formatted for an older version are
	 * dropped.
	 */
	public void saveFormatData(long carId, long cardVersion, JSONObject formatData, int formatStatus){
		if (!DataConfig.isSaveFormatOn()){
			CardLogger.log(TAG, "saveFormatData switch off");
			return;
		}
		if (carId < 0 || cardVersion < 0 || formatStatus == 0){
			CardLogger.log(TAG, "saveFormatData invalid param, carId=", String.valueOf(carId), ", cardVersion=", String.valueOf(cardVersion), ", formatStatus=", String.valueOf(formatStatus));
			return;
		}
		if (formatStatus == 1 && formatData == null){
			CardLogger.log(TAG, "saveFormatData invalid param, carId=", String.valueOf(carId), ", cardVersion=", String.valueOf(cardVersion), ", formatStatus=", String.valueOf(formatStatus));
			return;
		}
		ThreadManager.newThread("DataSourceRepository").start(new Runnable() {
			@Override
			public void run() {
				T t = dataSource.getCardById(carId);
				if (t instanceof InteractiveCardObject ){
					InteractiveCardObject object = (InteractiveCardObject) t;
					if (cardVersion == object.version){
						// Keys are field names that SqlParam maps to format_data and
						// format_status; with other statuses and null data only the status is
						// written.
						final Map<String,String> map = new HashMap<>(4);
						if (formatData != null){
							map.put("formatData", formatData.toJSONString());
						}
						map.put("formatStatus", String.valueOf(formatStatus));
						dataSource.updateCard(carId, map);
						CardLogger.log(TAG, "saveFormatData success, carId=", String.valueOf(carId), ", cardVersion=", String.valueOf(cardVersion), ", formatStatus=", String.valueOf(formatStatus));
					}
				}
			}
		});
	}

	public void insertCards(final Collection<T> cards) {
		if (CollectionUtils.isEmpty(cards) || dataSource == null){
			CardLogger.log(TAG, "insert data is null...");
			return;
		}

		ThreadManager.newThread("DataSourceRepository").start(new Runnable() {
			@Override
			public void run() {
				CardStatistics.getInstance().begin("data_center_insert");
				// With formatting on, the write happens only when formatCards calls onSuccess;
				// onFailure writes nothing.
				if (DataConfig.isFormatEnabled()){
					formatCards(cards, new DataCallback<Collection<T>>() {
						@Override
						public void onSuccess(Collection<T> tt) {
							// formatCards changes the card objects in place, so the original
							// collection already carries the formatted fields.
							doInsert(cards);
						}

						@Override
						public void onFailure(String code, String msg) {

						}
					});
				}else {
					doInsert(cards);
				}
			}
		});

	}

	/**
	 * Ends the insert timer started by the caller; listeners hear only when the source reports a
	 * positive result.
	 */
	private void doInsert(Collection<T> cards){
		long result = dataSource.insertCards(cards);
		if (result > 0){
			notifyInserted(cards);
		}else {
			CardLogger.log(TAG, "insert data result:", String.valueOf(result));
		}
		CardStatistics.getInstance().end("data_center_insert", cards.size());
	}

	public void updateCards(final Collection<T> cards) {
		if (CollectionUtils.isEmpty(cards) || dataSource == null){
			CardLogger.log(TAG, "update data is null...");
			return;
		}

		ThreadManager.newThread("DataSourceRepository").start(new Runnable() {
			@Override
			public void run() {
				CardStatistics.getInstance().begin("data_center_update");
				if (DataConfig.isFormatEnabled()){
					formatCards(cards, new DataCallback<Collection<T>>() {
						@Override
						public void onSuccess(Collection<T> tt) {
							doUpdate(cards);
						}

						@Override
						public void onFailure(String code, String msg) {

						}
					});
				}else {
					doUpdate(cards);
				}
			}
		});
	}

	private void doUpdate(Collection<T> cards){
		// The memory layer also reports cached cards to the DataUpdateListener as old/new pairs.
		long result = dataSource.updateCards(cards);
		CardLogger.log(TAG, "update data:", String.valueOf(result));
		if (result > 0){
			notifyUpdated(cards);
		}
		CardStatistics.getInstance().end("data_center_update", cards.size());
	}

	public void updateCardVersions(final Collection<T> cards) {
		if (CollectionUtils.isEmpty(cards) || dataSource == null){
			CardLogger.log(TAG, "update version is null...");
			return;
		}

		ThreadManager.newThread("DataSourceRepository").start(new Runnable() {
			@Override
			public void run() {
				CardStatistics.getInstance().begin("data_center_update");
				// MemoryDataSource refreshes its cache from the db for these ids, so the query
				// below returns stored state rather than the objects passed in.
				long result = dataSource.updateCardVersions(cards);
				CardLogger.log(TAG, "update version db success:", String.valueOf(result));
				if (result > 0){
					// A set so each id is queried once; null cards are skipped.
					Collection<String> ids = new HashSet<>();
					for (T t : cards){
						if (t == null){
							continue;
						}
						ids.add(String.valueOf(t.getId()));
					}
					Collection<T> collection = dataSource.queryCards("cardInstanceId", ids.toArray(new String[0]));
					notifyVersionUpdated(collection);
				}
				CardStatistics.getInstance().end("data_center_update", cards.size());
			}
		});
	}

	/**
	 * true clears only the memory cache; false deletes the db rows too. The result is the number
	 * of cached entries, so a full db with an empty cache gives 0 and no onDeleted.
	 */
	public void deleteAllCards(final boolean deleteAll) {
		if (dataSource == null){
			return;
		}
		ThreadManager.newThread("DataSourceRepository").start(new Runnable() {
			@Override
			public void run() {
				CardStatistics.getInstance().begin("data_center_delete");
				long result = dataSource.deleteAll2(deleteAll);

				if (result > 0){
					notifyDeleted();
				}else {
					CardLogger.log(TAG, "db occur error or data is empty.");
				}
				CardStatistics.getInstance().end("data_center_delete", (int)result);
			}
		});
	}

	public void addListener(DataListener<T> listener) {
		if (listener != null) {
			listeners.add(listener);
		}else {
			CardLogger.log(TAG, "listener null!!!");
		}
	}

	public void removeListener(DataListener<T> listener) {
		listeners.remove(listener);
	}

	/**
	 * Every notification is posted to the main handler, so listeners always run there, not on the
	 * worker thread.
	 */
	private void notifyInserted(final Collection<T> cards) {
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				for (DataListener<T> listener : listeners) {
					listener.onInserted(cards);
				}
			}
		});
	}

	private void notifyUpdated(final Collection<T> cards) {
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				for (DataListener<T> listener : listeners) {
					listener.onUpdated(cards);
				}
			}
		});
	}

	private void notifyVersionUpdated(final Collection<T> cards) {
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				for (DataListener<T> listener : listeners) {
					listener.onVersionUpdated(cards);
				}
			}
		});
	}

	private void notifyDeleted() {
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				for (DataListener<T> listener : listeners) {
					listener.onDeleted();
				}
			}
		});
	}

	private static final String TAG = "DataSourceRepository";

	/**
	 * Groups cards by key, runs execMiniAppJS once per group, and calls back once all groups have
	 * ended and at least one succeeded. With 3 groups where 2 succeed and 1 throws, the callback
	 * fires on whichever ends last; if all 3 throw it never fires.
	 */
	@SuppressWarnings({"unchecked", "raw_type"})
	private void formatCards(final Collection<T> cards, final DataCallback<Collection<T>> callback){
		Map<String, List<FormatCardRequest>> groups = CardFormatter.group(cards);
		// Counts groups still running; the atomic counter keeps completions on different threads
		// from each other's decrements.
		final AtomicInteger remaining = new AtomicInteger(groups.size());
		final AtomicBoolean formatted = new AtomicBoolean();
		for (final String key : groups.keySet()){
			List<FormatCardRequest> list = groups.get(key);
			CardLogger.log(TAG, " Format Data! " + key + ":" + list.size());
			LightAppRuntimeReverseInterface.getInterfaceImpl().execMiniAppJS(key, list, new Callback() {
				@Override
				public void onProgress(Object data, int progress) {
					handleProgress((List<FormatResult>)data, progress);
				}

				@Override
				public void onSuccess(Object data) {
					handleResults((List<FormatResult>)data);
				}

				@Override
				public void onException(String s, String s1) {
					CardLogger.log(TAG, " Format Data exception: ", s, s1);
					// A failed group can finish the batch only if another group already succeeded.
					if (remaining.decrementAndGet() == 0 && formatted.get()){
						callback.onSuccess(cards);
					}
				}

				protected void handleProgress(List<FormatResult> data, int progress){

				}

				protected void handleResults(List<FormatResult> data){
					// Each card takes the first FormatItem with the same cardInstanceId; other
					// card or result types are skipped and unmatched cards keep their fields.
					// formatStatus is always copied, formatData only when present.
					for (T t : cards){
						if (!(t instanceof InteractiveCardObject)){
							continue;
						}
						InteractiveCardObject object = (InteractiveCardObject) t;
						for (FormatResult formatResult : data){
							if (!(formatResult instanceof FormatItem)){
								continue;
							}
							FormatItem formatItem = (FormatItem) formatResult;
							if (formatItem.cardInstanceId != object.cardInstanceId){
								continue;
							}
							if (formatItem.formatData != null){
								object.formatData = formatItem.formatData.toJSONString();
							}
							object.formatStatus = formatItem.formatStatus;
							break;
						}
					}
					formatted.set(true);
					if (remaining.decrementAndGet() == 0){
						callback.onSuccess(cards);
					}
				}
			});
		}
	}
}
