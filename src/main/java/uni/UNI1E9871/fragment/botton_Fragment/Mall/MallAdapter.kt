/*
 * Binds MallData items to listview_mall rows in the order the caller's list holds them, without
 * sorting or filtering.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Mall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import uni.UNI1E9871.R

/**
 * Rows of image, name and price over the caller's list.
 */
class MallAdapter(val context: Context, var data: List<MallData>) : BaseAdapter() {
    override fun getCount(): Int = data.size

    override fun getItem(position: Int): MallData = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused when the list offers one, and all three views are set again, so
        // no stale image or text remains.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.listview_mall, parent, false)
        val item = getItem(position)
        // item.image must be a drawable resource id.
        view.findViewById<ImageView>(R.id.mall_image).setImageResource(item.image)
        view.findViewById<TextView>(R.id.mall_name).text = item.name
        view.findViewById<TextView>(R.id.mall_price).text = item.price
        return view
    }
}
