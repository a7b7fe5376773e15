/*
 * Binds each CustomData of the ranking to a listview_rank row. ListView asks getCount for the size
 * and getView for each row, and getItemId is just the position.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import uni.UNI1E9871.R

/**
 * The ranking's rows: rank, name, count, reward and date of each CustomData.
 */
class ListAdapter(val context: Context, var data: List<CustomData>) : BaseAdapter() {
    /**
     * data is a var, so a caller may swap in a new list; the size is read again on every call.
     */
    override fun getCount(): Int = data.size

    override fun getItem(position: Int): CustomData = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as is, and all five fields are rewritten below, so no
        // text from an earlier row stays.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.listview_rank, parent, false)
        val item = getItem(position)
        view.findViewById<TextView>(R.id.rank_id).text = item.nameID
        view.findViewById<TextView>(R.id.rank_name).text = item.userName
        view.findViewById<TextView>(R.id.rank_count).text = item.DtText
        view.findViewById<TextView>(R.id.rank_reward).text = item.JlText
        view.findViewById<TextView>(R.id.rank_date).text = item.SysDate
        return view
    }
}
