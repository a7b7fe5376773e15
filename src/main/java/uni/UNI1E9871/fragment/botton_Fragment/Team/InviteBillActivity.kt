/*
 * Displays the invite poster: it takes the link passed in the "downUrl" extra, encodes it
 * synchronously into a QR bitmap on the main thread during onCreate, and shows it. Its button
 * opens a new InviteActivity with id 4.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Team

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import uni.UNI1E9871.R

class InviteBillActivity : AppCompatActivity() {
    companion object {
        fun action(context: Context) {
            val i = Intent(context, InviteBillActivity::class.java)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite)
        // This is null when the extra is absent, for example when the screen is started through
        // action.
        val downUrl=intent.getStringExtra("downUrl")
        //我的账单
        val button1 = findViewById<LinearLayout>(R.id.button_bill)
        button1.setOnClickListener {
            val i=Intent(this,InviteActivity::class.java)
            // With id 4, the new InviteActivity's button_play then opens MainHomeActivity with id
            // 4.
            i.putExtra("id",4)
            startActivity(i)
            Log.i("widgetDemo", "button1 被用户点击了。")
        }
        val imageView = findViewById<ImageView>(R.id.invite_image)
        //生成二维码
        val bitmap = QRCodeEncoder.syncEncodeQRCode(downUrl, 700)
        imageView.setImageBitmap(bitmap)
    }
}
