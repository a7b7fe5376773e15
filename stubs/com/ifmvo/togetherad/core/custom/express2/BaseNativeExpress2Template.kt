/*
 * Stand-in for the ad aggregator's template for template-rendered native ads: the app's template
 * gives the view a loaded ad is shown in.
 */
package com.ifmvo.togetherad.core.custom.express2

import android.content.Context
import android.view.View

abstract class BaseNativeExpress2Template {
    abstract fun getView(context: Context, providerType: String): View
}
