/*
 * Sends each card server call as a gateway request and hands the result back through a
 * DataCallback. Every public method builds a NetworkRequest with a path and its parameters,
 * serializing request objects to JSON with fastjson, then passes it to the shared call helper with
 * the class the reply is parsed into. The helper looks up the NetworkService at call time and
 * adapts its ResultCallback to the caller's DataCallback, so the success data, error code and
 * error message pass through unchanged.
 */
package taurus;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractionResponseObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The card server's calls over the gateway ({@link NetworkService}).
 */
class CardApiImpl implements CardApi {

    /**
     * The type argument names the class each reply is parsed into, while R is what the callback
     * receives; the compiler does not tie T to R, so each method's type and callback must agree.
     */
    private static <T, R> void call(NetworkRequest request, Class<T> type, final DataCallback<R> callback) {
        NetworkService network = ServiceLocator.get(NetworkService.class);
        // With no NetworkService registered, the call fails at once with code "-1" and nothing is
        // sent.
        if (network == null) {
            callback.onFailure("-1", "no network service");
            return;
        }
        network.request(request, type, new ResultCallback<R>() {
            @Override
            public void onSuccess(R data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(NetworkError error) {
                callback.onFailure(error.errorCode, error.errorMsg);
            }
        });
    }

    @Override
    public void getCardLegacy(long id, DataCallback<InteractiveCardObject> callback) {
        call(new NetworkRequest.Builder().setPath("/card/getCard").putLongParam("cardInstanceId", id).build(),
                InteractiveCardObject.class, callback);
    }

    @Override
    public void createCard(CardRequestObject requestObject, DataCallback<InteractiveCardObject> callback) {
        call(new NetworkRequest.Builder().setPath("/card/create")
                .putParam("request", JSON.toJSONString(requestObject)).build(), InteractiveCardObject.class, callback);
    }

    @Override
    public void submitInteraction(UserInteractionObject interactionObject, DataCallback<InteractionResponseObject> callback) {
        call(new NetworkRequest.Builder().setPath("/card/interact")
                .putParam("interaction", JSON.toJSONString(interactionObject)).build(), InteractionResponseObject.class, callback);
    }

    @Override
    public void createCards(List<CardRequestObject> requestObjects, DataCallback<List<InteractiveCardObject>> callback) {
        // The List result type marks the reply as a list, so InteractiveCardObject names the
        // element class while the callback receives the whole list.
        call(new NetworkRequest.Builder().setPath("/card/createBatch").setResultType(NetworkRequest.ResultType.List)
                .putParam("requests", JSON.toJSONString(requestObjects)).build(), InteractiveCardObject.class, callback);
    }

    @Override
    public void listMyCards(long cursor, DataCallback<InteractiveCardListObject> callback) {
        call(new NetworkRequest.Builder().setPath("/card/listMyCards").putLongParam("cursor", cursor).build(),
                InteractiveCardListObject.class, callback);
    }
}
