/*
 * Receives pushed card-update models from the sync channel, acknowledges the batch right away,
 * converts the models to InteractiveCardUpdateObject and passes them to the repository's
 * applyUpdates.
 */
package taurus;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardUpdateObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardUpdateModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

class CardUpdateSyncHandler extends SyncDataHandler<InteractiveCardUpdateModel> {
	private final CardRepository dataSource;

	CardUpdateSyncHandler(CardRepository repo){
		super(SyncType.SYNC_A, 7061, InteractiveCardUpdateModel.class);
		this.dataSource = repo;
	}

	@Override
	public void onReceived(List<InteractiveCardUpdateModel> data, SyncAck ack) {
		CardLogger.log("CardUpdateSyncHandler", "sync update data onReceived, size: ", String.valueOf(data == null ? 0 : data.size()));
		// Acknowledged before validation, so empty batches or a missing repository still count as
		// delivered.
		if (ack != null){
			ack.success();
		}
		if (CollectionUtils.isEmpty(data)){
			CardLogger.log("CardUpdateSyncHandler", "sync update data is null.");
			return;
		}

		if (dataSource == null){
			CardLogger.log("CardUpdateSyncHandler", "sync data source is null.");
			return;
		}
		List<InteractiveCardUpdateObject> updateObjects = InteractiveCardUpdateObject.fromIdl(data);
		// The null check only guards the log line; the converted list is passed to applyUpdates as
		// it is.
		if (updateObjects != null){
			CardLogger.log("CardUpdateSyncHandler", "sync update:", updateObjects.toString());
		}
		dataSource.applyUpdates(updateObjects);
	}
}
