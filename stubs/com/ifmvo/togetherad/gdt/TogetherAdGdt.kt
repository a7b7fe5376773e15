/*
 * Stand-in for the aggregator's GDT provider set-up: it registers the provider key and its slot id
 * map with TogetherAd. No SDK is started.
 */
package com.ifmvo.togetherad.gdt

import android.content.Context
import com.ifmvo.togetherad.core.TogetherAd

object TogetherAdGdt {
    private var providerType = "gdt"

    fun init(context: Context, adProviderType: String, appId: String) {
        providerType = adProviderType
    }

    fun setIdMapGDT(idMap: MutableMap<String, String>) {
        TogetherAd.setIdMap(providerType, idMap)
    }
}
