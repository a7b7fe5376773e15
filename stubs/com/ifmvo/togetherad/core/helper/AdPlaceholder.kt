/*
 * Part of the ad aggregator stand-in: the plain view that stands where a real ad would be drawn.
 */
package com.ifmvo.togetherad.core.helper

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/** A loaded ad of the stand-in: which provider answered for which slot. */
class StandInAd(val providerType: String, val configId: String)

object AdPlaceholder {
    fun create(context: Context, label: String): TextView = TextView(context).apply {
        text = "广告 $label"
        gravity = Gravity.CENTER
        setTextColor(Color.DKGRAY)
        setBackgroundColor(Color.LTGRAY)
        setPadding(0, 24, 0, 24)
    }
}
