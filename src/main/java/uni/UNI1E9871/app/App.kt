/*
 * Sets up the ad libraries once, when the application process starts. It initializes DyAdApi and
 * then registers the CSJ and GDT providers under the keys from AdProviderType. Next it maps each
 * shared slot name to that provider's own slot ID, and finally sets how requests are spread across
 * the providers. Screens ask for ads by slot name, such as "ad_banner" and "ad_inter" in
 * MallFragment, so those names must appear as keys in these maps.
 */
package uni.UNI1E9871.app

import com.duoyou.task.openapi.DyAdApi
import com.ifmvo.togetherad.core.DispatchType
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.csj.TogetherAdCsj
import com.ifmvo.togetherad.gdt.TogetherAdGdt

class App : ActLifecycleAppBase() {
    override fun onCreate() {
        super.onCreate()
        DyAdApi.getDyAdApi().init(this,"YOUR_DY_APP_ID","YOUR_DY_APP_SECRET","",true)
        // The provider key passed here must be the same string used in the ratio map below, or the
        // weight will not reach this provider.
        TogetherAdCsj.init(this, AdProviderType.CSJ.type, "YOUR_CSJ_APP_ID", "快乐2048")
        TogetherAdGdt.init(this, AdProviderType.GDT.type, "YOUR_GDT_APP_ID")
        // Both ID maps list the same fifteen slot names; a name left out of one map cannot be
        // looked up for that provider.
        TogetherAdCsj.setIdMapCsj(mutableMapOf(
                "ad_splash" to "887460537",
                "ad_splash_hot" to "887460537",
                "ad_native_express2_simple" to "946010981",
                "ad_native_express2_recyclerview" to "946010981",
                "ad_native_express_simple" to "",
                "ad_native_express_recyclerview" to "",
                "ad_native_simple" to "946010981",
                "ad_native_recyclerview" to "946010981",
                "ad_banner" to "946060035",
                "ad_inter" to "946010985",
                "ad_reward" to "946010954",
                "ad_full_video" to "946010973",
                "ad_splash_and_native" to "946010973",
                "ad_hybrid_express" to "946010973",
                "ad_hybrid_vertical_premovie" to "946010973"


        ))

        // Empty IDs here fall on the last three names, which do have CSJ IDs above, while
        // "ad_native_express_simple" and "ad_native_express_recyclerview" are the other way round.
        TogetherAdGdt.setIdMapGDT(mutableMapOf(
                "ad_splash" to "9031379960935848",
                "ad_splash_hot" to "9031379960935848",
                "ad_native_express2_simple" to "7031271910736859",
                "ad_native_express2_recyclerview" to "7031271910736859",
                "ad_native_express_simple" to "7031271910736859",
                "ad_native_express_recyclerview" to "7031271910736859",
                "ad_native_simple" to "7031271910736859",
                "ad_native_recyclerview" to "7031271910736859",
                "ad_banner" to "6011970940030961",
                "ad_inter" to "5021870950433902",
                "ad_reward" to "1031586316013223",
                "ad_full_video" to "9051471920839973" ,
                "ad_splash_and_native" to "",
                "ad_hybrid_express" to "",
                "ad_hybrid_vertical_premovie" to ""

        ))

        // The weights are relative, so 1 and 1 give GDT and CSJ an equal share, the same as 5 and
        // 5 would.
        TogetherAd.setPublicProviderRatio(linkedMapOf(
                AdProviderType.GDT.type to 1,
                AdProviderType.CSJ.type to 1
        ))
        TogetherAd.setFailedSwitchEnable(true)
        // Random dispatch picks a provider using the ratio weights above, so with 1 and 1 either
        // GDT or CSJ is tried with even odds.
        TogetherAd.setDispatchType(DispatchType.Random)

    }
}
