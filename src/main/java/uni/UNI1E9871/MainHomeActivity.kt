/*
 * Each bottom tab swaps one fragment into R.id.main_container and recolours the tab buttons so
 * that only the chosen one is highlighted. The start-up extra and the tab clicks both go through
 * showTab.
 */
package uni.UNI1E9871

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.Button

import uni.UNI1E9871.fragment.botton_Fragment.HomeFragment
import uni.UNI1E9871.fragment.botton_Fragment.MallFragment
import uni.UNI1E9871.fragment.botton_Fragment.TeamFrament
import uni.UNI1E9871.fragment.botton_Fragment.UserFrament

/**
 * The main screen: four bottom tabs, 1 home, 2 mall, 3 team, 4 user. The int extra "id" picks the
 * tab shown first; without one, home.
 */
class MainHomeActivity : AppCompatActivity() {
    /**
     * The order matters: position i stands for tab number i + 1, which both the click wiring and
     * the highlight loop depend on.
     */
    private val tabs = intArrayOf(R.id.tab_home, R.id.tab_mall, R.id.tab_team, R.id.tab_user)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_home)
        tabs.forEachIndexed { index, tabId ->
            findViewById<Button>(tabId).setOnClickListener { showTab(index + 1) }
        }
        showTab(intent.getIntExtra("id", 1))
    }

    private fun showTab(id: Int) {
        // A number outside 1..4, such as 0 or 7, falls back to tab 1, so a bad extra still shows a
        // screen.
        val tab = if (id in 1..4) id else 1
        val fragment: Fragment = when (tab) {
            2 -> MallFragment()
            3 -> TeamFrament()
            4 -> UserFrament()
            else -> HomeFragment()
        }
        // A new fragment instance is built on every call and replace drops the previous one, so no
        // tab state is reused.
        supportFragmentManager.beginTransaction().replace(R.id.main_container, fragment).commit()
        tabs.forEachIndexed { index, tabId ->
            findViewById<Button>(tabId).setTextColor(if (index + 1 == tab) Color.parseColor("#1E90FF") else Color.parseColor("#333333"))
        }
    }
}
