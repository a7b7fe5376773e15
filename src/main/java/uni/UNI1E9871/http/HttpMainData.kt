package uni.UNI1E9871.http

import android.util.Log
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import uni.UNI1E9871.http.utils.LogUtils

class HttpMainData {
    fun httpPostAsync(urlData: String, params: String, callback: (String) -> Unit) {
        // Runs on a new thread per call, so the callback fires off the main thread; callers must
        // post UI work back themselves.
        Thread {
            try {
                val path = System.getProperty("uni.UNI1E9871.server", "https://api.service.example/GetService.svc") + "/$urlData"
                val url = URL(path)
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.connectTimeout = 30 * 1000
                conn.readTimeout = 30 * 1000
                conn.doOutput = true
                conn.doInput = true
                conn.useCaches = false
                conn.instanceFollowRedirects = true // 设置此 HttpURLConnection 实例是否应该自动执行 HTTP 重定向
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
                conn.connect()
                val map: Map<String, String> = HashMap()
                LogUtils.d("BaoFuPay", "RiskManagerParams:$params")
                val data = params.toByteArray()
                val out = conn.outputStream
                out.write(data)
                out.flush()
                out.close()
                var strReturn: String = ""
                // For any status other than 200 the body is skipped and the callback never fires.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    var readerReturn = BufferedReader(InputStreamReader(conn.inputStream))
                    var lineReturn: String? = null
                    // Each line read is appended to the result and passed to the callback
                    while ( {lineReturn = readerReturn.readLine(); lineReturn }() != null) {
                        strReturn += lineReturn + "\n"
                        callback.invoke(lineReturn!!)
                    }
                    readerReturn.close()
                }
                conn.disconnect()
                LogUtils.d("BaoFuPay","RiskManagerResult:$strReturn")
            } catch (e: Exception) {
                // Failures are only logged; the callback is not called, so callers cannot tell an
                // error from silence.
                Log.e("BaoFuPay", "RiskManager：$e")
            }
        }.start()
    }

    /**
     * Returns "" for malformed JSON or a missing key, since getString throws JSONException in both
     * cases.
     */
    fun get_key_string(key: String,jsonString: String):String {
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject(jsonString)
            return jsonObject.getString(key)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }
}
