/*
 * Performs a paged catch-up pull when the sync channel signals onTooLong2. It first asks for the
 * local maximum data version to use as the starting cursor, then calls listMyCards page by page,
 * inserting each page, until the server reports no more pages or the pull limit is reached. The
 * cursor, pullCount and hasMore fields are shared by these callbacks, and pullCount is reset to 0
 * on every exit path so the next event starts a new count.
 */
package taurus;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;

public class CardTooLong2Listener implements SyncEventListener {

	private static final String TAG = "CardTooLong2Listener";

	private static final int MAX_PULL_TIMES = 5;

	private long cursor;
	private int pullCount; //记录单次pull数据的次数
	private boolean hasMore = true;

	private final CardApi cardApi;

	public CardTooLong2Listener(CardApi api) {
		this.cardApi = api;
	}

	@Override
	public void onTooLong2(final SyncAck ack) {
		CardLogger.log(TAG, "card occur too long two.");
		CardApiHolder.get().getDataVersion(new DataCallback<Long>() {
			@Override
			public void onSuccess(Long result) {
				// On failure the cursor is left as the last nextCursor from an earlier pull,
				// because the field is never cleared.
				cursor = LongParser.parse(result);
				CardLogger.log(TAG, "local cards max version: ",String.valueOf(cursor));
				pullCards(ack);
			}

			@Override
			public void onFailure(String code, String msg) {
				CardLogger.log(TAG, "card occur too long two, get max version fail");
				pullCards(ack);
			}
		});
	}

	/**
	 * Re-entered from the listMyCards success callback, so the limit check and request start are
	 * serialized on this instance. With the limit on, pullCount goes 0..4 across five listMyCards
	 * calls; the sixth entry sees 5, acks success and stops, even if more pages remain.
	 */
	private synchronized void pullCards(final SyncAck ack){
		if (DataConfig.isPullLimitOn() && pullCount >= MAX_PULL_TIMES){
			CardLogger.log(TAG, "pull rpc over max times.");
			CardStatistics.getInstance().recordPullTimes(pullCount);
			if (ack != null){
				ack.success();
			}
			pullCount = 0; //重置
			return;
		}
		cardApi.listMyCards(cursor, new DataCallback<InteractiveCardListObject>() {
			@Override
			public void onSuccess(InteractiveCardListObject result) {

				// A null page fails the ack and stops paging with the cursor unchanged.
				if (result == null){
					if (ack != null) {
						ack.failed("listMyInteractiveCards get list object is null");
					}
					CardLogger.log(TAG, "listMyInteractiveCards result is null!!!");
					pullCount = 0;
					return;
				}
				//记录统计信息
				CardStatistics.getInstance().recordCards(result.cardList);
				CardApiHolder.get().insertCards(result.cardList);

				hasMore = result.hasMore;
				cursor = result.nextCursor;
				CardLogger.log(TAG, "pull, size:", String.valueOf(result.cardList.size()), ", cursor:" , String.valueOf(cursor));

				if (hasMore){
					// Incremented only when another page follows, so the recorded pull times equal
					// the number of extra pages.
					pullCount++;
					pullCards(ack);
				}else {
					CardStatistics.getInstance().recordPullTimes(pullCount);
					if (ack != null){
						CardLogger.log(TAG, "card too long two success, index:", String.valueOf(pullCount));
						ack.success();
					}
					pullCount = 0;
				}
			}

			@Override
			public void onFailure(String code, String msg) {
				if (ack != null){
					ack.failed("listMyInteractiveCards error.");
				}
				pullCount = 0;
				CardLogger.log(TAG , "card too long two fail, code:", code, ", msg:", msg);
			}

		});
	}

}
