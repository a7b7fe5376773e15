/*
 * Stand-in for the ad aggregator's listener of the same name (no real ads are loaded here).
 * Java, so that the app may override it with String or String? parameters alike.
 */
package com.ifmvo.togetherad.core.listener;

import java.util.List;

public interface NativeExpress2Listener extends AdRequestListener {
    default void onAdLoaded(String providerType, List<Object> adList) {}
}
