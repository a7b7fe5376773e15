/*
 * Stand-in for the device-check library: the checks its callers make, written here for real.
 */
package com.lahm.library

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import java.io.File

/** Told the result of the emulator check, where a caller wants it. */
interface EmulatorCheckCallback {
    fun findEmulator(emulatorInfo: String)
}

/** Told the result of the multi-open check, where a caller wants it. */
interface VirtualCheckCallback {
    fun findSuspect()
}

object EasyProtectorLib {
    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
        "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    )

    private fun loadable(className: String): Boolean =
        try {
            Class.forName(className)
            true
        } catch (e: Throwable) {
            false
        }

    /** Root: an su binary on one of the usual paths. */
    fun checkIsRoot(): Boolean = suPaths.any { File(it).exists() }

    /** Xposed: its bridge classes can be loaded in this process. */
    fun checkIsXposedExist(): Boolean =
        loadable("de.robv.android.xposed.XposedBridge") || loadable("de.robv.android.xposed.XposedHelpers")

    /** Emulator: the Build fields of the stock emulators. */
    fun checkIsRunningInEmulator(context: Context, callback: EmulatorCheckCallback?): Boolean {
        val found = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
            Build.FINGERPRINT.contains("emulator") || Build.FINGERPRINT.contains("sdk_gphone") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" || Build.HARDWARE == "vbox86" ||
            Build.PRODUCT == "sdk" || Build.PRODUCT == "google_sdk" || Build.PRODUCT.startsWith("sdk_") ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
        if (found) callback?.findEmulator(Build.FINGERPRINT)
        return found
    }

    /** Multi-open: the app runs inside a known app-cloning framework. */
    fun checkIsRunningInVirtualApk(uniqueMsg: String, callback: VirtualCheckCallback?): Boolean {
        val found = loadable("com.lody.virtual.client.core.VirtualCore") || loadable("com.lbe.doubleagent.client.LocalActivityService")
        if (found) callback?.findSuspect()
        return found
    }

    /** Debug: the app is built debuggable. */
    fun checkIsDebug(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
