package uni.UNI1E9871.app

import android.app.Application

/**
 * Base of the app's Application class.
 */
open class ActLifecycleAppBase : Application()
