/*
 * Chooses the skip flow from the current question number num. At 4, 8 and 11 a one-button dialog
 * leads straight to the full-screen video; elsewhere a two-button dialog lets the player cancel.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.view.View

class SkipClickListener constructor(private val activity: ChengyuDatiActivity) : View.OnClickListener {
    override fun onClick(view: View?){
        if(activity.num == 4 || activity.num == 8){
            // isBtnType marks which path started the video: 3 here, 5 for question 11, 2 for the
            // ordinary skip.
            activity.isBtnType = 3;
            activity.showSingleButtonDialog("提示","观看视频完成通过！","确定",
                View.OnClickListener {
                    activity.mDialog!!.dismiss()
                    activity.isAdShow = 1;
                    activity.showFullVideoAd();
                });
        } else if(activity.num == 11){
            // Unlike 4 and 8, this branch does not set isAdShow to 1.
            activity.isBtnType = 5;
            activity.showSingleButtonDialog("提示","观看视频完成通过！","确定",
                View.OnClickListener {
                    activity.mDialog!!.dismiss()
                    activity.showFullVideoAd();
                });
        }else{
            activity.showTwoButtonDialog("提示", "看完视频跳过关卡", "确定", "取消", View.OnClickListener{
                activity.mDialog!!.dismiss()
                // Here isBtnType is set only on confirm, so cancelling leaves its earlier value in
                // place.
                activity.isBtnType = 2;
                //播放广告
                activity.showFullVideoAd();
            }, View.OnClickListener {
                activity.mDialog!!.dismiss()
            })
        }

    }
}
