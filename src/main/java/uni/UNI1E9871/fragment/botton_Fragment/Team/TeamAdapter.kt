/*
 * Feeds each TeamData row of the given list into a ListView, filling three text views per row from
 * the listview_team layout. getCount and getItem read the list live, so a caller that changes it
 * in place and then calls notifyDataSetChanged sees the new rows.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Team

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import uni.UNI1E9871.R

class TeamAdapter(
    val context: Context,
    var data: List<TeamData>
) : BaseAdapter() {
    /**
     * Inflates a row only when no recycled view is offered; a recycled row carries its ViewHolder
     * in its tag, so the three view lookups run once per row view.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        //1、加载列表项布局文件
        var convertView: View? = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(uni.UNI1E9871.R.layout.listview_team, parent, false)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        //2、设置列表项数据
        val item = getItem(position)
        if (item != null) {
            //显示文本内容
            holder.tv_item_lv.text = item.userName
            // The riqi view gets SysDate and the hyd view gets comCount.
            holder.tv_item_riqi.text = item.SysDate
            holder.tv_item_hyd.text = item.comCount
        }
        return convertView
    }


    override fun getItem(position: Int): TeamData {
        //从数据源中取出该position位置的数据
        return data[position]
    }

    override fun getItemId(position:Int):Long{
        return position.toLong()
    }

    override fun getCount():Int{
    return data.size;
}

    inner class ViewHolder(v: View) {
        val tv_item_lv:TextView=v.findViewById(R.id.tv_item_lv)
        val tv_item_hyd:TextView=v.findViewById(R.id.tv_item_hyd)
        val tv_item_riqi:TextView=v.findViewById(R.id.tv_item_riqi)
    }
}
