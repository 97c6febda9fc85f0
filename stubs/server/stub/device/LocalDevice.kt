// Stand-in for what a phone has and Robolectric doesn't: an ANDROID_ID; Room's invalidation
// service running, so that binding to it connects; and sign-in through the credential provider
// that the app's manifest names (Robolectric has no working framework credential service, so the
// device is set up as one without it, and the credential library falls back to the manifest's
// provider, the local account stand-in); and a MediaPlayer (the click track's player) that knows
// the length of the WAV files it is given from their header; and the push token that Play services
// gave this device, kept where the messaging library keeps it (Robolectric has no Play services to
// ask for one).
package stub.device

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.room.MultiInstanceInvalidationService
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.json.JSONObject
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.auth
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.util.DataSource

@OptIn(androidx.room.ExperimentalRoomApi::class)
object LocalDevice {
    fun prepare(context: Context) {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // A new device has nobody signed in, also when Robolectric keeps Firebase's app from an
        // earlier run in the same JVM.
        Firebase.auth.signOut()
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        val invalidation = Intent(context, MultiInstanceInvalidationService::class.java)
        shadowOf(context as Application).setComponentNameAndServiceForBindServiceForIntent(
            invalidation,
            ComponentName(context, MultiInstanceInvalidationService::class.java),
            Robolectric.setupService(MultiInstanceInvalidationService::class.java).onBind(invalidation),
        )
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        val token = JSONObject(mapOf("token" to "push-token-robolectric-device", "appVersion" to versionCode, "timestamp" to System.currentTimeMillis()))
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
            .putString("|T|${FirebaseApp.getInstance().options.gcmSenderId}|*", token.toString()).commit()
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val path = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
            ShadowMediaPlayer.MediaInfo(wavDurationMs(File(path)), 0)
        }
    }

    private fun wavDurationMs(file: File): Int = RandomAccessFile(file, "r").use { wav ->
        val header = ByteArray(44).also { wav.readFully(it) }
        val byteRate = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(28)
        ((wav.length() - header.size) * 1000 / byteRate).toInt()
    }
}
