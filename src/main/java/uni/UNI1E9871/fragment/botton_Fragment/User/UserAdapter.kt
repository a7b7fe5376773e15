/*
 * Binds a list of UserListData to list rows, inflating the listview_usergg layout only when the
 * list view has no recycled row to reuse. Each new row keeps a ViewHolder in its tag, so a reused
 * row gets its two TextViews back without searching the layout again.
 */
package uni.UNI1E9871.fragment.botton_Fragment.User

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import uni.UNI1E9871.R

class UserAdapter(val context: Context, var data: List<UserListData>) : BaseAdapter() {
    override fun getItem(position: Int): UserListData? {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // The row position is used as the id, so an id follows the slot and not the item in it.
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder:ViewHolder
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_usergg, parent, false) //加载布局
            holder = ViewHolder(view)
            view.tag = holder
        } else {//如果缓存中的视图可用
            // A recycled view always carries the holder stored when it was first inflated.
            holder = view.tag as ViewHolder //获得holder
        }
        if (getItem(position) != null) {
            // The title goes into the first TextView and the message into the second.
            holder.tv_item_lv.text = getItem(position)?.title
            holder.tv_item_riqi.text=getItem(position)?.message
        }

        return view
    }

    inner class ViewHolder(v:View) {
        val tv_item_lv = v.findViewById<TextView>(R.id.tv_item_lv)
        val tv_item_riqi = v.findViewById<TextView>(R.id.tv_item_riqi)
    }
}
