/*
 * Declares the asynchronous card operations, each of which returns nothing and delivers its result
 * or error through a DataCallback.
 */
package taurus;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractionResponseObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;

import java.util.List;

interface CardApi {

	@Deprecated
	void getCardLegacy(long id, final DataCallback<InteractiveCardObject> callback);

	void createCard(CardRequestObject requestObject, final DataCallback<InteractiveCardObject> callback);

	void submitInteraction(UserInteractionObject interactionObject, final DataCallback<InteractionResponseObject> callback);

	/**
	 * Batch form of createCard: one request list in, and the callback receives the resulting list
	 * of cards.
	 */
	void createCards(List<CardRequestObject> requestObjects, final DataCallback<List<InteractiveCardObject>> callback);

	/**
	 * Paged listing: CardTooLong2Listener passes the cursor taken from the previous page's
	 * nextCursor and calls again while hasMore is true.
	 */
	void listMyCards(long cursor, final DataCallback<InteractiveCardListObject> callback);
}
