/*
 * Shows the activity_chengyurecod layout with a back button that opens ChengyuActivity. A
 * companion action lets other code start the screen from any Context.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import uni.UNI1E9871.R
import uni.UNI1E9871.fragment.botton_Fragment.ChengyuActivity

class ChengyuRecodActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chengyurecod)

        // 返回按钮
        val btn_return = findViewById<LinearLayout>(R.id.re_btn1)
        btn_return.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@ChengyuRecodActivity, ChengyuActivity::class.java)
                startActivity(intent)
                Log.i("widgetDemo", "button1 被用户点击了。")
            }
        })



    }

    // 静态方法
    companion object {
        /**
         * Callers need only a Context. No extras are put on the intent, so the screen receives no
         * parameters.
         */
        fun action(context: Context) {
            context.startActivity(Intent(context, ChengyuRecodActivity::class.java))
        }
    }
}
