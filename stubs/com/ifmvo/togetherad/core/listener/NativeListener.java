/*
 * Stand-in for the ad aggregator's listener of the same name (no real ads are loaded here).
 * Java, so that the app may override it with String or String? parameters alike.
 */
package com.ifmvo.togetherad.core.listener;

import java.util.List;

public interface NativeListener {
    default void onAdStartRequest(String providerType) {}
    default void onAdLoaded(String providerType, List<Object> adList) {}
    default void onAdFailed(String providerType, String failedMsg) {}
    default void onAdFailedAll(String failedMsg) {}
}
