/*
 * A click opens a two-button hint dialog on ChengyuDatiActivity, with confirm and dismiss
 * listeners each built around this listener.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.view.View

class ShowTishiClickListener(val activity: ChengyuDatiActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        //两个按钮的类型
        activity.showTwoButtonDialog(
            "提示", "看完视频提示答案", "确定", "取消",
            HintConfirmClickListener(this), HintDismissClickListener(this)
        )
    }
}
