// Stand-in for the ad SDK's unit cache: the units loaded, by unit id, for the ad screens.
package com.valvavia.ad.sdk.cache;

import com.valvavia.ad.sdk.reward.ResponseRewardBean;

import java.util.HashMap;
import java.util.Map;

public class AdUnitManager {

    private static final Map<String, ResponseRewardBean.UnitsBean> units = new HashMap<>();

    public static synchronized void put(ResponseRewardBean.UnitsBean unit) {
        units.put(unit.getId(), unit);
    }

    /** null when no unit with this id was loaded. */
    public static synchronized ResponseRewardBean.UnitsBean getUnit(String unitId) {
        return units.get(unitId);
    }
}
