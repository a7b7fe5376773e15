/*
 * Stand-in for the ad aggregator's listener of the same name (no real ads are loaded here).
 * Java, so that the app may override it with String or String? parameters alike.
 */
package com.ifmvo.togetherad.core.listener;

public interface RewardListener extends AdRequestListener {
    default void onAdLoaded(String providerType) {}
    default void onAdShow(String providerType) {}
    default void onAdExpose(String providerType) {}
    default void onAdVideoCached(String providerType) {}
    default void onAdVideoComplete(String providerType) {}
    default void onAdRewardVerify(String providerType) {}
    default void onAdClicked(String providerType) {}
    default void onAdClose(String providerType) {}
}
