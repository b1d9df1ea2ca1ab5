/*
 * Receives pushed card-creation models from the sync channel, acknowledges the batch, converts it
 * to InteractiveCardObject, records statistics and inserts the cards into the CardRepository given
 * at construction.
 */
package taurus;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

class CardCreateSyncHandler extends SyncDataHandler<InteractiveCardModel> {

	private final CardRepository dataSource;

	CardCreateSyncHandler(CardRepository repo) {
		// Registers for SyncType.SYNC_A with InteractiveCardModel as the payload class; the
		// numeric type differs from the one used by CardUpdateSyncHandler.
		super(SyncType.SYNC_A, 7060, InteractiveCardModel.class);
		this.dataSource = repo;
	}

	@Override
	public void onReceived(List<InteractiveCardModel> data, SyncAck ack) {
		CardLogger.log("CardCreateSyncHandler", "sync create data onReceived, size: ", String.valueOf(data == null ? 0 : data.size()));
		// The ack is sent before any checks, so a batch counts as delivered even when it is empty
		// or no repository is set and it is then dropped.
		if (ack != null){
			ack.success();
		}
		if (CollectionUtils.isEmpty(data)){
			return;
		}
		if (dataSource == null){
			CardLogger.log("CardCreateSyncHandler", "sync data source is null.");
			return;
		}
		List<InteractiveCardObject> cards = InteractiveCardObject.fromIdl(data);
		CardStatistics.getInstance().recordCards(cards);
		dataSource.insertCards(cards);
	}
}
