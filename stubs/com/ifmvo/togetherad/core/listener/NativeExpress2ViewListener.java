/*
 * Stand-in for the ad aggregator's listener of the same name (no real ads are loaded here).
 * Java, so that the app may override it with String or String? parameters alike.
 */
package com.ifmvo.togetherad.core.listener;

public interface NativeExpress2ViewListener {
    default void onAdExposed(String providerType) {}
    default void onAdClicked(String providerType) {}
    default void onAdRenderSuccess(String providerType) {}
    default void onAdRenderFailed(String providerType) {}
    default void onAdClose(String providerType) {}
}
