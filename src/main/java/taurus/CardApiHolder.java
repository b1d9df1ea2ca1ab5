package taurus;

import android.content.Context;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.wukong.sync.SyncService;

/**
 * The card data center: the card store (memory in front of disk) and the server calls; started
 * once, it takes the card pushes of the sync channel.
 */
public final class CardApiHolder {
    private static DataSourceRepository<InteractiveCardObject> repository;
    private static CardApi api;

    private CardApiHolder() {
    }

    public static synchronized void init(Context context) {
        if (repository != null) {
            return;
        }
        repository = new DataSourceRepository<>();
        repository.setDataSource(new CardDbDataSource(context));
        api = new CardApiImpl();
        CardRepository cards = new CardRepository(repository);
        SyncService.getInstance().registerHandler(new CardCreateSyncHandler(cards));
        SyncService.getInstance().registerHandler(new CardUpdateSyncHandler(cards));
        SyncService.getInstance().addEventListener(new CardTooLong2Listener(api));
    }

    /** The card store. */
    public static DataSourceRepository<InteractiveCardObject> get() {
        return repository;
    }
}
