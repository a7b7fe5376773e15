/*
 * On a non-empty response, shows a one-button completion dialog on the main thread. Its confirm
 * button dismisses the dialog and opens ChengyuActivity.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import uni.UNI1E9871.fragment.botton_Fragment.ChengyuActivity

class ShowPaihangCallback constructor(private val activity: ChengyuDatiActivity) : ((String) -> Unit) {
    override operator fun invoke(it: String) {
        print(it)
        // "" is a request that failed (HttpMainData): nothing to show
        if (it.isEmpty()) return
        Handler(Looper.getMainLooper()).post(Runnable {
            activity.showSingleButtonDialog("提示","恭喜通关完成,等待核算完,明日领取奖励！" ,"确定",
                View.OnClickListener {
                    activity.mDialog!!.dismiss();
                    // ChengyuActivity starts only after the player confirms; this activity is not
                    // finished here, so it stays on the back stack.
                    val intent = Intent(activity, ChengyuActivity::class.java)
                    activity.startActivity(intent)
                })
        })

    }
}
