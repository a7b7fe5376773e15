package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.view.View

class HintConfirmClickListener constructor(private val outer: ShowTishiClickListener) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Button type 1 and isAdShow = 1 are set before the video ad starts.
        outer.activity.isBtnType = 1;
        outer.activity.mDialog!!.dismiss()
        outer.activity.isAdShow = 1;
        outer.activity.showFullVideoAd();
    }

}
