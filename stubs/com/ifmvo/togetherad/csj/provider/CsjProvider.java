/*
 * Stand-in for the aggregator's CSJ provider settings: it keeps what the app sets. Java, so that
 * the app may call the setters or assign the properties alike.
 */
package com.ifmvo.togetherad.csj.provider;

public class CsjProvider {
    public static final BannerSettings Banner = new BannerSettings();
    public static final NativeSettings Native = new NativeSettings();

    public static class BannerSettings {
        private int slideIntervalTime;
        private float expressViewWidth;
        private float expressViewHeight;

        public int getSlideIntervalTime() { return slideIntervalTime; }

        public void setSlideIntervalTime(int millis) { slideIntervalTime = millis; }

        public void setExpressViewAcceptedSize(float widthDp, float heightDp) {
            expressViewWidth = widthDp;
            expressViewHeight = heightDp;
        }
    }

    public static class NativeSettings {
        private int nativeAdType;

        public int getNativeAdType() { return nativeAdType; }

        public void setNativeAdType(int type) { nativeAdType = type; }
    }
}
