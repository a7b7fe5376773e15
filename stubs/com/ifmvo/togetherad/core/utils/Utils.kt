/*
 * Stand-in for the ad aggregator's small helpers: px to dp, and logging, in the forms the app calls.
 */
@file:JvmName("Utils")

package com.ifmvo.togetherad.core.utils

import android.content.Context
import android.util.Log

private const val TAG = "TogetherAd"

fun px2dp(context: Context, px: Int): Float = px / context.resources.displayMetrics.density

@JvmName("contextPx2dp")
fun Context.px2dp(px: Int): Float = px2dp(this, px)

fun Int.px2dp(context: Context): Float = px2dp(context, this)

fun logi(msg: String, tag: String? = TAG) {
    Log.i(tag ?: TAG, msg)
}

fun loge(msg: String, tag: String? = TAG) {
    Log.e(tag ?: TAG, msg)
}

@JvmName("stringLogi")
fun String.logi(tag: String? = TAG) = logi(this, tag)

@JvmName("stringLoge")
fun String.loge(tag: String? = TAG) = loge(this, tag)
