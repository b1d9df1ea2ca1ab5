/*
 * Writes synced cards into the shared DataSourceRepository. New cards pass straight through to
 * insertCards. applyUpdates splits updates into two kinds. Version-only changes are written at
 * once as versions. Content changes need the stored card first, so they are merged inside an
 * asynchronous queryCards callback before updateCards writes them back.
 */
package taurus;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardUpdateObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the sync handlers store synced cards through: new cards are inserted, changes are
 * applied to the stored cards of {@link DataSourceRepository}.
 */
public class CardRepository {
    private final DataSourceRepository<InteractiveCardObject> repository;

    public CardRepository(DataSourceRepository<InteractiveCardObject> repository) {
        this.repository = repository;
    }

    public void insertCards(List<InteractiveCardObject> cards) {
        repository.insertCards(cards);
    }

    /**
     * A change that only moves the version on updates the stored version; a change of content
     * is merged into the stored card. Changes to cards not stored are dropped.
     */
    public void applyUpdates(List<InteractiveCardUpdateObject> updates) {
        if (updates == null || updates.isEmpty()) {
            return;
        }
        List<InteractiveCardObject> versions = new ArrayList<>();
        // Keyed by card id, so when two content changes name the same card, only the later one in
        // the list is kept.
        final Map<Long, InteractiveCardUpdateObject> contents = new HashMap<>();
        for (InteractiveCardUpdateObject u : updates) {
            if (u.isVersionOnly()) {
                // A bare card holding only id and version is enough, since the disk store's
                // updateCardVersions writes only the version column.
                InteractiveCardObject card = new InteractiveCardObject();
                card.cardInstanceId = u.cardInstanceId;
                card.version = u.version;
                versions.add(card);
            } else {
                contents.put(u.cardInstanceId, u);
            }
        }
        if (!versions.isEmpty()) {
            repository.updateCardVersions(versions);
        }
        if (contents.isEmpty()) {
            return;
        }
        // The ids become strings for the IN clause that queryCards builds on the cardInstanceId
        // column.
        String[] ids = new String[contents.size()];
        int i = 0;
        for (Long id : contents.keySet()) {
            ids[i++] = String.valueOf(id);
        }
        repository.queryCards(new DataCallback<Collection<InteractiveCardObject>>() {
            @Override
            public void onSuccess(Collection<InteractiveCardObject> stored) {
                List<InteractiveCardObject> merged = new ArrayList<>();
                for (InteractiveCardObject card : stored) {
                    InteractiveCardUpdateObject u = contents.get(card.cardInstanceId);
                    // An update older than the stored card is skipped, while an equal version is
                    // still merged: a stored version 5 takes an update of 5 or 6, but not 4.
                    if (u == null || u.version < card.version) {
                        continue;
                    }
                    card.version = u.version;
                    // Null fields in the update leave the stored text in place, so an update
                    // cannot clear data to null.
                    if (u.cardData != null) {
                        card.cardData = u.cardData;
                    }
                    if (u.privateCardData != null) {
                        card.privateCardData = u.privateCardData;
                    }
                    merged.add(card);
                }
                repository.updateCards(merged);
            }
        }, "cardInstanceId", ids);
    }
}
