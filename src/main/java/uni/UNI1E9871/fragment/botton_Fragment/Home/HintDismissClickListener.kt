/*
 * Dismisses the activity's open dialog on click and changes nothing else; mDialog must be non-null
 * here.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.view.View

class HintDismissClickListener constructor(private val outer: ShowTishiClickListener) : View.OnClickListener {
    override fun onClick(view: View?) {

        outer.activity.mDialog!!.dismiss()
    }

}
