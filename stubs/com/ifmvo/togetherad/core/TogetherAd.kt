/*
 * Stand-in for the ad aggregator (an ad service, not rebuilt): it keeps the providers' slot id maps
 * and ratios the app gives it and decides, with no network, which provider answers a request. The
 * answers arrive later on the main thread, as a real SDK's do.
 */
package com.ifmvo.togetherad.core

import android.os.Handler
import android.os.Looper
import com.ifmvo.togetherad.core.listener.AdRequestListener

object TogetherAd {
    private val idMaps = HashMap<String, Map<String, String>>()
    private var publicProviderRatio: Map<String, Int> = LinkedHashMap()
    private var failedSwitchEnable = false
    private var dispatchType = DispatchType.Priority

    fun setPublicProviderRatio(ratio: LinkedHashMap<String, Int>) {
        publicProviderRatio = ratio
    }

    fun setFailedSwitchEnable(enable: Boolean) {
        failedSwitchEnable = enable
    }

    fun setDispatchType(type: DispatchType) {
        dispatchType = type
    }

    /** A provider's slot alias to unit id map, given through TogetherAdCsj / TogetherAdGdt. */
    fun setIdMap(providerType: String, idMap: Map<String, String>) {
        idMaps[providerType] = idMap
    }

    /** The order in which providers are asked: by ratio, or weighted at random by it. */
    private fun order(ratio: Map<String, Int>): List<String> {
        val left = ratio.filterValues { it > 0 }.toMutableMap()
        if (dispatchType == DispatchType.Priority) return left.entries.sortedByDescending { it.value }.map { it.key }
        val order = ArrayList<String>()
        while (left.isNotEmpty()) {
            var pick = kotlin.random.Random.nextInt(left.values.sum())
            val provider = left.entries.first { pick -= it.value; pick < 0 }.key
            order.add(provider)
            left.remove(provider)
        }
        return order
    }

    /**
     * Asks the providers of [ratio] (else of the public ratio) in turn for a unit of [configId];
     * the first one that has a unit id loads. Without failed-switch only the first one is asked.
     */
    internal fun request(configId: String, ratio: Map<String, Int>?, listener: AdRequestListener?, loaded: (String) -> Unit) {
        val providers = order(if (ratio.isNullOrEmpty()) publicProviderRatio else ratio)
        post {
            for (provider in providers) {
                listener?.onAdStartRequest(provider)
                // Success here needs only a non-empty unit id in the map, whereas the real
                // aggregator loads through the provider's SDK, which can still fail.
                if (!idMaps[provider]?.get(configId).isNullOrEmpty()) {
                    loaded(provider)
                    return@post
                }
                listener?.onAdFailed(provider, "no unit id for $configId")
                if (!failedSwitchEnable) break
            }
            listener?.onAdFailedAll("no provider could load $configId")
        }
    }

    internal fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
