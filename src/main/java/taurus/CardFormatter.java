/*
 * Turns a mixed collection of cards into format requests grouped by miniAppId, so each mini app
 * can be asked to format all of its cards at once. Each request copies the card's id, widget name,
 * data and version.
 */
package taurus;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the cards to format by the mini app that formats them.
 */
final class CardFormatter {
    private CardFormatter() {
    }

    /** Cards without a mini app are left out. */
    static Map<String, List<FormatCardRequest>> group(Collection<?> cards) {
        // LinkedHashMap keeps mini apps in the order their first card appears, and each list keeps
        // input order: cards [A:1, B:2, A:3] give {A:[1,3], B:[2]}.
        Map<String, List<FormatCardRequest>> groups = new LinkedHashMap<>();
        for (Object o : cards) {
            // Elements that are not InteractiveCardObject, nulls included, are skipped.
            if (!(o instanceof InteractiveCardObject)) {
                continue;
            }
            InteractiveCardObject card = (InteractiveCardObject) o;
            if (card.miniAppId == null || card.miniAppId.isEmpty()) {
                continue;
            }
            FormatCardRequest req = new FormatCardRequest();
            req.cardInstanceId = card.cardInstanceId;
            req.widgetName = card.widgetName;
            req.cardData = card.cardData;
            req.version = card.version;
            List<FormatCardRequest> list = groups.get(card.miniAppId);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(card.miniAppId, list);
            }
            list.add(req);
        }
        return groups;
    }
}
