/*
 * Part of the ad aggregator stand-in: what every request reports, whichever its kind of ad.
 * Java, so that the app may override it with String or String? parameters alike.
 */
package com.ifmvo.togetherad.core.listener;

public interface AdRequestListener {
    default void onAdStartRequest(String providerType) {}

    default void onAdFailed(String providerType, String failedMsg) {}

    default void onAdFailedAll(String failedMsg) {}
}
