/*
 * Stand-in for the ad aggregator's dispatch setting: how the next provider is chosen from a ratio map.
 */
package com.ifmvo.togetherad.core

enum class DispatchType {
    /** Highest ratio first. */
    Priority,
    /** Weighted by ratio, at random. */
    Random
}
