/*
 * Builds a dialog from dialog_custom that back presses and outside taps cannot dismiss. The
 * Builder collects a title, a message and three button labels with their listeners, and create
 * inflates the layout, fills every field and makes either the single button or the two-button row
 * visible. Each create call makes a new dialog from the Builder's current values, so one Builder
 * can produce several dialogs.
 */
package uni.UNI1E9871.http.utils

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import uni.UNI1E9871.R

/**
 * A dialog with a title, a message and one or two buttons. A button runs the listener it was given
 * and leaves closing the dialog to that listener.
 */
class CustomDialog(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        /**
         * Text defaults to an empty string and listeners to null, so a button that was never set
         * shows no label and runs nothing when tapped.
         */
        private var title = ""
        private var message = ""
        private var singleText = ""
        private var singleListener: View.OnClickListener? = null
        private var positiveText = ""
        private var positiveListener: View.OnClickListener? = null
        private var negativeText = ""
        private var negativeListener: View.OnClickListener? = null

        fun setTitle(title: String): Builder = apply { this.title = title }

        fun setMessage(message: String): Builder = apply { this.message = message }

        fun setSingleButton(text: String, listener: View.OnClickListener): Builder =
            apply { singleText = text; singleListener = listener }

        fun setPositiveButton(text: String, listener: View.OnClickListener): Builder =
            apply { positiveText = text; positiveListener = listener }

        fun setNegativeButton(text: String, listener: View.OnClickListener): Builder =
            apply { negativeText = text; negativeListener = listener }

        fun createSingleButtonDialog(): CustomDialog = create(true)

        fun createTwoButtonDialog(): CustomDialog = create(false)

        /**
         * single only chooses which button group is visible; the hidden group is still filled with
         * its text and listener.
         */
        private fun create(single: Boolean): CustomDialog {
            val dialog = CustomDialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null)
            view.findViewById<TextView>(R.id.dialog_title).text = title
            view.findViewById<TextView>(R.id.dialog_message).text = message
            val singleButton = view.findViewById<Button>(R.id.dialog_single)
            singleButton.text = singleText
            singleButton.setOnClickListener(singleListener)
            view.findViewById<Button>(R.id.dialog_positive).apply { text = positiveText; setOnClickListener(positiveListener) }
            view.findViewById<Button>(R.id.dialog_negative).apply { text = negativeText; setOnClickListener(negativeListener) }
            singleButton.visibility = if (single) View.VISIBLE else View.GONE
            view.findViewById<View>(R.id.dialog_two).visibility = if (single) View.GONE else View.VISIBLE
            dialog.setContentView(view)
            // Because the dialog cannot be cancelled, a button listener has to call dismiss, or
            // the dialog stays on screen.
            dialog.setCancelable(false)
            return dialog
        }
    }
}
