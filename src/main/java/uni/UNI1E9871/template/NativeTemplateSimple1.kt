/*
 * Returns AdPlaceholder.create's view for self-rendered native ads, for whatever provider type the
 * ad library passes in.
 */
package uni.UNI1E9871.template

import android.content.Context
import android.view.View
import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.helper.AdPlaceholder

/**
 * The app's template for self-rendered native ads.
 */
class NativeTemplateSimple1 : BaseNativeTemplate() {
    override fun getView(context: Context, providerType: String): View = AdPlaceholder.create(context, providerType)
}
