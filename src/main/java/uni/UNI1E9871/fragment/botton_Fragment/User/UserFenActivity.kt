/*
 * Shows the activity_userrecod layout with no further logic, and other code opens it through the
 * companion's action from any Context.
 */
package uni.UNI1E9871.fragment.botton_Fragment.User

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import uni.UNI1E9871.R

class UserFenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_userrecod)
    }


    //添加companion方法，以后就直接UserFenActivity.action（Context）即可运行activity
    companion object {
        fun action(context: Context) {
            context.startActivity(Intent(context, UserFenActivity::class.java))
        }
    }

}
