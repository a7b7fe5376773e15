/*
 * After a non-empty reply to a skip request, spends one skip on the main thread. It clears the
 * four answer slots, passes their stored button numbers back to showBtn, moves num to the next
 * question, redraws it and confirms with a dialog.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import uni.UNI1E9871.R

class OnResumeSkipCallback constructor(private val activity: ChengyuDatiActivity): ((String) -> Unit) {
    override operator fun invoke(it: String) {
        print(it)
        // "" is a request that failed (HttpMainData): nothing to show
        if (it.isEmpty()) return
        Handler(Looper.getMainLooper()).post(Runnable {
            // drawInt only drops after a non-empty reply; an empty reply returns earlier and
            // leaves the count unchanged.
            activity.drawInt--;
            val button_tiaoguo = activity.findViewById<Button>(R.id.btn_tiaoguo);
            button_tiaoguo.text = "跳过("+activity.drawInt+"次)"
            //点击跳过，更新界面

            //清空已填的答案
            val button_fir = activity.findViewById<Button>(R.id.btn_fir);
            button_fir.text = "";
            val button_sec = activity.findViewById<Button>(R.id.btn_sec);
            button_sec.text = "";
            val button_three = activity.findViewById<Button>(R.id.btn_three);
            button_three.text = "";
            val button_four = activity.findViewById<Button>(R.id.btn_four);
            button_four.text = "";

            // Each stored btnNum value goes back through showBtn, one per cleared slot, before the
            // question changes.
            activity.showBtn(activity.btnNum)
            activity.showBtn(activity.btnNum_sec)
            activity.showBtn(activity.btnNum_three)
            activity.showBtn(activity.btnNum_four)

            // num advances before showStarName runs, so showStarName sees the new value.
            activity.num += 1
            activity.showStarName()
            activity.showSingleButtonDialog("提示","恭喜跳过成功！","确定",
                View.OnClickListener {
                    activity.mDialog!!.dismiss()
                })
        })
    }

}
