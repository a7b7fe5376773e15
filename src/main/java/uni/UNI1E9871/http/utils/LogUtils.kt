/*
 * Forwards debug messages to Android's Log.d, keeping the caller's tag unchanged.
 */
package uni.UNI1E9871.http.utils

import android.util.Log

object LogUtils {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
