package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.view.View

class HintConfirmClickListener constructor(private val outer: ShowTishiListener) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Button type 1 and setAdShow(1) are set before the video ad starts.
        outer.activity.setBtnType(1);
        outer.activity.mDialog!!.dismiss()
        outer.activity.setAdShow(1);
        outer.activity.showFullVideoAd();
    }

}
