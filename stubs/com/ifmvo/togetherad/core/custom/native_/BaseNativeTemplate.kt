/*
 * Stand-in for the ad aggregator's native ad template: the app's template gives the view a loaded
 * ad is shown in.
 */
package com.ifmvo.togetherad.core.custom.native_

import android.content.Context
import android.view.View

abstract class BaseNativeTemplate {
    abstract fun getView(context: Context, providerType: String): View
}
