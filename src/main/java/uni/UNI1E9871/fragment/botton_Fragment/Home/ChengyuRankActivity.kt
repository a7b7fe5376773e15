/*
 * Shows a ranking list. On create it requests rows for "GetStartDecompose" through HttpMainData
 * and turns each JSON object into a CustomData with a 1-based rank, a reward label and a fallback
 * nickname. It then posts the rows to the main looper, where they are appended to Data and the
 * ListAdapter is told to redraw. Data is changed only inside that posted block. The back button
 * opens ChengyuActivity.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView

import org.json.JSONArray

import uni.UNI1E9871.R
import uni.UNI1E9871.fragment.botton_Fragment.ChengyuActivity
import uni.UNI1E9871.http.HttpMainData
import uni.UNI1E9871.http.utils.loadDialogUtils

class ChengyuRankActivity : AppCompatActivity(),
    AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private var mDialog: Dialog? = null
    /**
     * Starts empty and is filled only by the main-thread block at the end of initData.
     */
    internal var Data = ArrayList<CustomData>()// 数据源
    /**
     * Assigned in onCreate right after initData returns. The refresh posted to the main looper
     * runs only after onCreate has finished, so it always finds adapter set.
     */
    private lateinit var adapter: ListAdapter// 自定义的适配器

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cyrank)

        // 获取数据
        initData()
        // 构建adapter
        adapter = ListAdapter(this, Data)
        // 获取listview对象
        val listView = findViewById<ListView>(R.id.list_view)
        // 将数据展示到listview
        listView.adapter = adapter

        // 返回按钮
        val btn_return = findViewById<LinearLayout>(R.id.re_btn1)
        // Starts a new ChengyuActivity without calling finish, so this screen stays on the back
        // stack.
        btn_return.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@ChengyuRankActivity, ChengyuActivity::class.java)
                startActivity(intent)
                Log.i("widgetDemo", "button1 被用户点击了。")
            }
        })


    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true
    }

    override fun onResume() {
        super.onResume()
    }

    // 初始化数据
    private fun initData() {
        // 加载中
        val loadingTxt = "加载中..."
        // The dialog is kept in mDialog so the response callback can close it before parsing
        // starts.
        mDialog = loadDialogUtils.createLoadingDialog(this, loadingTxt)

        val dataHttp = HttpMainData()
        // The request body is empty. The callback gets the response text as it, which is parsed as
        // an array of objects carrying UserName, DecomposeNum and SysDate.
        dataHttp.httpPostAsync("GetStartDecompose", "") {
            // 结果调用
            System.out.print(it)
            // 关闭加载
            loadDialogUtils.closeDialog(mDialog)

            // Any field missing from a row throws while parsing, and no row is shown.
            val jsonArr = JSONArray(it)

            // Rows are collected here and handed to Data on the main thread, with the refresh.
            val rows = ArrayList<CustomData>()
            // 数据处理
            for (i in 0 until jsonArr.length()) {
                // 取值
                val jsonData = jsonArr.getJSONObject(i)
                // 排名
                val nameID: String = Integer.toString(i+1)
                // 用户名
                val userName: String = jsonData.getString("UserName")
                // 得到值
                val DtText: String = jsonData.getString("DecomposeNum")
                val SysDate: String = jsonData.getString("SysDate")
                // 按排名确定奖励金额
                var JlText:String
                JlText = ""
                // The rank uses i + 1, while the reward checks use the 0-based i. Example: the
                // third row has i = 2, so nameID is "3" and JlText is 99元. Every row from i = 11
                // onward gets 随机现金.
                if(i == 0){
                    JlText = "168元"
                }
                if(i == 1){
                    JlText = "108元"
                }
                if(i == 2){
                    JlText = "99元"
                }
                if(i == 3){
                    JlText = "88元"
                }
                if(i == 4){
                    JlText = "78元"
                }
                if(i == 5){
                    JlText = "66元"
                }
                if(i == 6){
                    JlText = "50元"
                }
                if(i == 7){
                    JlText = "38元"
                }
                if(i == 8){
                    JlText = "28元"
                }
                if(i == 9){
                    JlText = "18元"
                }
                if(i == 10){
                    JlText = "5元"
                }
                if(i > 10){
                    JlText = "随机现金"
                }
                // 用户名为空时使用默认昵称
                var userNames = ""
                // Only an exactly empty name is replaced. Any other text, including spaces, is
                // kept as sent.
                if (userName == "") {
                    userNames = "快娱乐"
                } else {
                    userNames = userName
                }
                // 写入数据
                rows.add(CustomData(nameID, userNames, DtText, JlText, SysDate))
            }
            // 更新界面,获取主线程
            val handler = Handler(Looper.getMainLooper())
            // The refresh is posted to the main looper, where the rows join Data.
            handler.post{
                // Rows are appended rather than replacing the list, so they follow any rows
                // already in Data.
                Data.addAll(rows)
                // 显示数据
                System.out.println(Data)

                // 发生了改变,更新界面
                adapter.notifyDataSetChanged()
            }


        }

    }

}
