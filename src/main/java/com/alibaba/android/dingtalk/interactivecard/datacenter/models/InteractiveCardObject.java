/*
 * Local form of an interactive card, built from the IDL model by fromIdl. Boxed model fields that
 * may be null become zero, and a model without an id gives no card. getId exposes the instance id
 * through CardData.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardModel;

import java.util.ArrayList;
import java.util.List;

import taurus.CardData;

/**
 * An interactive card as the app keeps it: its content, version and format result.
 */
public class InteractiveCardObject implements CardData {
    public long cardInstanceId;
    public String miniAppId;
    public String cardData;
    public String privateCardData;
    public long version;
    /**
     * fromIdl starts this equal to version.
     */
    public long localVersion;
    public int distPlatform;
    public String platformBizId;
    public String widgetName;
    public int updateStrategy;
    public String distPlatformWidgetInfo;
    /**
     * fromIdl leaves formatData and formatStatus at their defaults (null and 0).
     */
    public String formatData;
    public int formatStatus;

    @Override
    public long getId() {
        return cardInstanceId;
    }

    public static InteractiveCardObject fromIdl(InteractiveCardModel m) {
        // A null model or a null id returns null, so callers must check the result. The list
        // overload relies on this to skip entries.
        if (m == null || m.cardInstanceId == null) {
            return null;
        }
        InteractiveCardObject o = new InteractiveCardObject();
        o.cardInstanceId = m.cardInstanceId;
        o.miniAppId = m.miniAppId;
        o.cardData = m.cardData;
        o.privateCardData = m.privateCardData;
        // A null version becomes 0, so both version and localVersion are then 0.
        o.version = m.version == null ? 0 : m.version;
        o.localVersion = o.version;
        o.distPlatform = m.distPlatform == null ? 0 : m.distPlatform;
        o.platformBizId = m.platformBizId;
        o.widgetName = m.widgetName;
        o.updateStrategy = m.updateStrategy == null ? 0 : m.updateStrategy;
        o.distPlatformWidgetInfo = m.distPlatformWidgetInfo;
        return o;
    }

    /** The cards of the models, skipping those without an id. */
    public static List<InteractiveCardObject> fromIdl(List<InteractiveCardModel> models) {
        // The result is never null: null input or all-invalid input gives an empty list.
        List<InteractiveCardObject> list = new ArrayList<>();
        if (models != null) {
            for (InteractiveCardModel m : models) {
                InteractiveCardObject o = fromIdl(m);
                if (o != null) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    @Override
    public String toString() {
        // Only id, version and mini app id are printed, and the card data is left out.
        return "InteractiveCardObject{id=" + cardInstanceId + ", version=" + version + ", miniAppId=" + miniAppId + "}";
    }
}
