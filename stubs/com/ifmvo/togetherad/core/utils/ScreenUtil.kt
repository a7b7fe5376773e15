/*
 * Stand-in for the ad aggregator's screen helper.
 */
package com.ifmvo.togetherad.core.utils

import android.content.Context

object ScreenUtil {
    fun getDisplayMetricsWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
