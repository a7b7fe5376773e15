/*
 * Reads the hint and skip allowances from the first object of a JSON array response and stores
 * them as adInt and drawInt. It then shows them as counts on the hint and skip buttons.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.os.Handler
import android.os.Looper
import android.widget.Button
import org.json.JSONArray
import uni.UNI1E9871.R

class OnCreateDataCallback constructor(private val activity: ChengyuDatiActivity) : ((String) -> Unit) {
    override operator fun invoke(it: String) {
      print(it)
      // "" is a request that failed (HttpMainData): nothing to show
      if (it.isEmpty()) return
      // Parsing and the view updates run together on the main looper, because findViewById and
      // setting text need the UI thread.
      Handler(Looper.getMainLooper()).post(Runnable {
        var jsonObject =  JSONArray(it).getJSONObject(0)

        var adIntNews =  jsonObject.getString("adIntNews");
        var drawIntNews =  jsonObject.getString("drawIntNews");
        // Both values arrive as JSON strings; a non-numeric one makes parseInt throw on the main
        // thread.
        activity.adInt = Integer.parseInt(adIntNews)
        activity.drawInt = Integer.parseInt(drawIntNews)
        activity.findViewById<Button>(R.id.btn_tishi).text = "提示(" + activity.adInt + "次)"
        activity.findViewById<Button>(R.id.btn_tiaoguo).text = "跳过(" + activity.drawInt + "次)"
      })
    }

}
