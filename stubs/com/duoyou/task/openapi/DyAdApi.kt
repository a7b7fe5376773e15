/*
 * Stand-in for the try-play ad wall (an ad service, not rebuilt): it keeps what the app hands it
 * and opens no wall.
 */
package com.duoyou.task.openapi

import android.content.Context

class DyAdApi private constructor() {
    var appId: String? = null
        private set
    var title: String? = null
        private set
    var titleBarColor: Int = 0
        private set
    var userId: String? = null
        private set
    var adListType: Int = -1
        private set

    /**
     * Keeps only appId; appSecret, channel and debug go unused, unlike the real SDK's init.
     */
    fun init(context: Context, appId: String, appSecret: String, channel: String, debug: Boolean) {
        this.appId = appId
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setTitleBarColor(color: Int) {
        titleBarColor = color
    }

    fun jumpAdList(context: Context, userId: String?, type: Int) {
        this.userId = userId
        adListType = type
    }

    companion object {
        private val api = DyAdApi()

        @JvmStatic
        fun getDyAdApi(): DyAdApi = api
    }
}
