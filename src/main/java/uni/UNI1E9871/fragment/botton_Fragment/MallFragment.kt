/*
 * Shows a fixed list of mall items in a ListView and a banner ad in a container from the same
 * layout. onCreateView refills the item list and binds a new MallAdapter to it. Each onResume
 * clears the ad container and requests a fresh banner for the "ad_banner" slot. The interstitial
 * path stores its helper in a field, so that its own callback and onDestroy can reach it, and
 * onDestroy releases the banner and that helper.
 */
package uni.UNI1E9871.fragment.botton_Fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.core.utils.px2dp
import com.ifmvo.togetherad.csj.provider.CsjProvider
import uni.UNI1E9871.R
import uni.UNI1E9871.fragment.botton_Fragment.Mall.MallAdapter
import uni.UNI1E9871.fragment.botton_Fragment.Mall.MallData

class MallFragment: Fragment() {
    /**
     * Stays null until adHelperInterShowAd runs.
     */
    private var adHelperInter: AdHelperInter? = null

    /**
     * Set in onCreateView; reading it earlier throws.
     */
    private  lateinit var adapter: MallAdapter

    /**
     * The fragment owns this list and hands it to MallAdapter; initData refills it in place rather
     * than replacing it.
     */
    private val mallData:ArrayList<MallData> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        val view = inflater.inflate(R.layout.fragment_main,container,false)

        initData()

        // activity!! throws if the fragment is not attached, but onCreateView only runs while it
        // is attached.
        adapter = MallAdapter(activity!!, mallData)

        view.findViewById<ListView>(R.id.list_view_main).also {
            it.adapter = adapter
            it.setOnItemClickListener { parent, itemView, position, id ->
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Runs on every return to the foreground, so a new banner is requested each time.
     */
    override fun onResume() {
        super.onResume()
        println("activity onStart====================")
        showBannerAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is normally already gone at this point
        view?.findViewById<FrameLayout>(R.id.adContainer_mian)?.removeAllViews()
        // Released through the static helper, which matches the static show call in showBannerAd.
        AdHelperBanner.destroy()
        // The safe call skips this when no interstitial was ever created.
        adHelperInter?.destroy()
    }

    private fun initData() {
        // Runs on each onCreateView; a recreated view starts from an empty list
        mallData.clear()
        mallData.add(MallData(R.drawable.image_01,"苹果12手机","1.2万活跃度"))
        mallData.add(MallData(R.drawable.image_02,"华为5g手机","9千活跃度"))
        mallData.add(MallData(R.drawable.image_03,"100元充值卡","500活跃度"))
        mallData.add(MallData(R.drawable.image_04,"爱奇艺会员年卡","1000活跃度"))
        mallData.add(MallData(R.drawable.image_05,"零食大礼包","800活跃度"))
        mallData.add(MallData(R.drawable.image_06,"抽纸大礼包","240活跃度"))
        mallData.add(MallData(R.drawable.image_07,"苹果","200活跃度"))
        mallData.add(MallData(R.drawable.image_08,"芒果","300活跃度"))
        mallData.add(MallData(R.drawable.image_09,"丑橘","300活跃度"))
    }

    /**
     * Loads an interstitial for "ad_inter" and only shows it after loading succeeds.
     */
    private fun adHelperInterShowAd() {
        adHelperInter = AdHelperInter(activity!!, "ad_inter", object : InterListener {
            override fun onAdClicked(providerType: String) {

            }

            override fun onAdExpose(providerType: String) {

            }

            override fun onAdFailedAll(failedMsg: String) {

            }

            // The field is assigned before load() is called, so it is already set by the time this
            // callback runs.
            override fun onAdLoaded(providerType: String) {
                adHelperInter?.show()
            }

            override fun onAdStartRequest(providerType: String) {

            }

            override fun onAdFailed(providerType: String, failedMsg: String) {

            }

            override fun onAdClose(providerType: String) {

            }
        })
        adHelperInter?.load()
    }

    private fun showBannerAd() {
        // Removes the banner from the previous resume so that banners do not pile up; view!!
        // relies on onResume coming after onCreateView has returned a view.
        view!!.findViewById<FrameLayout>(R.id.adContainer_mian).removeAllViews()

        // 30 * 1000 milliseconds makes the CSJ banner rotate every 30 seconds.
        CsjProvider.Banner.setSlideIntervalTime(30 * 1000)
        // The width is the screen width in dp and the height is one eighth of it; for example,
        // 1080 px at density 3 gives 360 dp by 135 px / 3 = 45 dp.
        CsjProvider.Banner.setExpressViewAcceptedSize(
                px2dp(activity!!, ScreenUtil.getDisplayMetricsWidth(activity!!)),
                px2dp(activity!!, ScreenUtil.getDisplayMetricsWidth(activity!!)/8))
        // The banner is placed into the container that was cleared above; every listener callback
        // is left empty.
        AdHelperBanner.show(activity!!, "ad_banner", view!!.findViewById<FrameLayout>(R.id.adContainer_mian), object : BannerListener {
            override fun onAdClicked(providerType: String) {

            }

            override fun onAdExpose(providerType: String) {

            }

            override fun onAdFailedAll(failedMsg: String) {

            }

            override fun onAdLoaded(providerType: String) {

            }

            override fun onAdStartRequest(providerType: String) {

            }

            override fun onAdFailed(providerType: String, failedMsg: String) {

            }

            override fun onAdClose(providerType: String) {

            }
        })
    }
}
