/*
 * After a non-empty reply to a hint request, spends one hint on the main thread. It decrements
 * adInt, refreshes the hint button's count, fills the first two answer buttons from daanStr and
 * confirms with a dialog.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import uni.UNI1E9871.R

class OnResumeHintCallback constructor(private val activity: ChengyuDatiActivity): ((String) -> Unit) {
    override operator fun invoke(it: String) {
        print(it)
        // "" is a request that failed (HttpMainData): nothing to show
        if (it.isEmpty()) return
        Handler(Looper.getMainLooper()).post(Runnable {
            activity.adInt--;
            val button_tishi = activity.findViewById<Button>(R.id.btn_tishi);
            button_tishi.text = "提示("+activity.adInt+"次)"
            //点击提示后，自动填入正确答案的前两个字
            val ansList : MutableList<String> = mutableListOf();
            for (i in 0..(activity.daanStr.length - 1)) {
                ansList.add(activity.daanStr.substring(i,i+1));
            }
            val button_fir = activity.findViewById<Button>(R.id.btn_fir);
            // daanStr must have at least two characters, otherwise ansList[1] throws.
            button_fir.text = ansList[0];
            val button_sec = activity.findViewById<Button>(R.id.btn_sec);
            button_sec.text = ansList[1];
            activity.showSingleButtonDialog("提示","恭喜提示成功！","确定",
                View.OnClickListener {
                    activity.mDialog!!.dismiss()
                })
        })
    }

}
