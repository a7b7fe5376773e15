/*
 * Sends a JSON body by POST on a new background thread and passes the response text to a callback,
 * and pulls one string field out of a JSON text. httpPostAsync builds the URL, writes params,
 * reads the body only on HTTP 200, then calls the callback once with that text, or with "" on any
 * failure. get_key_string returns "" when parsing or lookup fails.
 */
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
        Thread {
            var delivered = false
            var conn: HttpURLConnection? = null
            try {
                // The base comes from the system property uni.UNI1E9871.server, falling back to
                // the literal default; urlData "X" becomes base + "/X".
                val path = System.getProperty("uni.UNI1E9871.server", "https://api.service.example/GetService.svc") + "/$urlData"
                val url = URL(path)
                conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.connectTimeout = 30 * 1000
                conn.readTimeout = 30 * 1000
                conn.doOutput = true
                conn.doInput = true
                conn.useCaches = false
                conn.instanceFollowRedirects = true // 设置此 HttpURLConnection 实例是否应该自动执行 HTTP 重定向
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
                conn.connect()
                LogUtils.d("BaoFuPay", "RiskManagerParams:$params")
                // Kotlin's toByteArray encodes as UTF-8, matching the charset declared in
                // Content-Type.
                val data = params.toByteArray()
                val out = conn.outputStream
                out.use {
                    out.write(data)
                    out.flush()
                }
                var strReturn: String = ""
                // For any status other than 200 the body is skipped and the callback gets "".
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    var readerReturn = BufferedReader(InputStreamReader(conn.inputStream))
                    var lineReturn: String? = null
                    // Each line read is appended to the result, which the callback gets whole
                    readerReturn.use {
                        // The lambda assigns and returns each line, so the loop ends at end of
                        // stream; every line gets "\n", so "a","b" yields "a\nb\n".
                        while ( {lineReturn = readerReturn.readLine(); lineReturn }() != null) {
                            strReturn += lineReturn + "\n"
                        }
                    }
                }
                LogUtils.d("BaoFuPay","RiskManagerResult:$strReturn")
                // Set before invoking, so an exception thrown by the callback does not trigger a
                // second call with "".
                delivered = true
                callback.invoke(strReturn)
            } catch (e: Exception) {
                // A failure hands the callback "", so callers can tell an error from silence; what
                // the callback itself throws is only logged.
                Log.e("BaoFuPay", "RiskManager：$e")
                if (!delivered) try { callback.invoke("") } catch (e: Exception) { Log.e("BaoFuPay", "RiskManager：$e") }
            } finally {
                // Runs on success and on failure, releasing the connection either way.
                conn?.disconnect()
            }
        }.start()
    }

    /**
     * A malformed jsonString or an absent key both raise JSONException, which is caught, and the
     * method returns "".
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
