/*
 * Reports whether any output device from AudioManager is wired headphones, a wired headset or,
 * from Android 12 on, a BLE headset, returning at the first match.
 */
package ai.moises.survey.util

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build

fun isHeadphonesPlugged(context: Context): Boolean {
    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val audioDevices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
    for (deviceInfo in audioDevices) {
        if (deviceInfo.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
            || deviceInfo.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
        ) {
            return true
        }

        // TYPE_BLE_HEADSET exists only from API level S, so this check is gated on the version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (deviceInfo.type == AudioDeviceInfo.TYPE_BLE_HEADSET) return true
        }
    }
    return false
}
