/*
 * Part of the ad aggregator stand-in: a helper whose load() keeps the provider that answered, so
 * that show() can report on that ad once.
 */
package com.ifmvo.togetherad.core.helper

import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.listener.AdRequestListener

abstract class ShowableAdHelper(
    private val configId: String,
    private val ratioMap: Map<String, Int>?,
    private val requestListener: AdRequestListener?
) {
    private var provider: String? = null

    protected abstract fun loaded(provider: String)

    /** What the ad reports while it is shown, in order. */
    protected abstract fun shown(provider: String)

    fun load() {
        TogetherAd.request(configId, ratioMap, requestListener) { provider = it; loaded(it) }
    }

    fun show() {
        val loaded = provider ?: return
        provider = null
        TogetherAd.post { shown(loaded) }
    }

    fun destroy() {
        provider = null
    }
}
