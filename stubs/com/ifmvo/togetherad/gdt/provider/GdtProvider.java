/*
 * Stand-in for the aggregator's GDT provider settings: it keeps what the app sets.
 */
package com.ifmvo.togetherad.gdt.provider;

public class GdtProvider {
    public static final NativeSettings Native = new NativeSettings();

    public static class NativeSettings {
        private int videoPlayPolicy;

        public void setVideoPlayPolicy(int policy) { videoPlayPolicy = policy; }
    }
}
