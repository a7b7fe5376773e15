/*
 * Keeps the response string as the activity's dataList and posts showStarName to the main thread.
 * The first JSON element is parsed only to print it, and a non-array response throws before
 * anything is posted.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.os.Handler
import android.os.Looper
import org.json.JSONArray

class OnCreateAnswerCallback constructor(private val activity: ChengyuDatiActivity): ((String) -> Unit) {
    override operator fun invoke(it: String) {
        print(it)
        activity.dataList = it;
        var jsonObject =  JSONArray(it).getJSONObject(0)
        //根据返回数据，填充答案
        Handler(Looper.getMainLooper()).post(Runnable {
            activity.showStarName()
        })

        println(jsonObject)
    }

}
