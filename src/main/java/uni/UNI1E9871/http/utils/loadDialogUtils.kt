/*
 * Shows a cancelable dialog built from dialog_loading as soon as it is created, and dismisses it
 * later on the main thread.
 */
package uni.UNI1E9871.http.utils

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView

import uni.UNI1E9871.R

/**
 * A loading dialog that shows the text given. closeDialog may be called from any thread.
 */
object loadDialogUtils {
    fun createLoadingDialog(context: Context, text: String): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        view.findViewById<TextView>(R.id.loading_text).text = text
        val dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }

    fun closeDialog(dialog: Dialog?) {
        // The post defers the dismiss to the main looper. The isShowing check makes a null dialog,
        // or a second close, do nothing.
        Handler(Looper.getMainLooper()).post {
            if (dialog != null && dialog.isShowing) dialog.dismiss()
        }
    }
}
