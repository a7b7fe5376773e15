/*
 * Supplies the view for template-rendered native ads by passing the context and provider type
 * given by the ad library to AdPlaceholder.create.
 */
package uni.UNI1E9871.template

import android.content.Context
import android.view.View
import com.ifmvo.togetherad.core.custom.express2.BaseNativeExpress2Template
import com.ifmvo.togetherad.core.helper.AdPlaceholder

/**
 * The app's template for template-rendered native ads.
 */
class NativeExpress2TemplateSimple : BaseNativeExpress2Template() {
    override fun getView(context: Context, providerType: String): View = AdPlaceholder.create(context, providerType)
}
