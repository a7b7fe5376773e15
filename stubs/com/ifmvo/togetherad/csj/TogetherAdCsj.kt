/*
 * Stand-in for the aggregator's CSJ provider set-up: it registers the provider key and its slot id
 * map with TogetherAd. No SDK is started.
 */
package com.ifmvo.togetherad.csj

import android.content.Context
import com.ifmvo.togetherad.core.TogetherAd

object TogetherAdCsj {
    private var providerType = "csj"

    fun init(context: Context, adProviderType: String, appId: String, appName: String) {
        providerType = adProviderType
    }

    fun setIdMapCsj(idMap: MutableMap<String, String>) {
        TogetherAd.setIdMap(providerType, idMap)
    }
}
