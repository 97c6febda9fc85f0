/*
 * Application that, after injection, records itself for static access and then starts Firebase,
 * Timber logging and CPU monitoring.
 */
package ai.moises.survey

import ai.moises.survey.util.CpuUsageHelper
import android.content.Context
import com.google.firebase.FirebaseApp
import timber.log.Timber

class MainApplication : Hilt_MainApplication() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseApp.initializeApp(this)
        Timber.plant(Timber.DebugTree())
        CpuUsageHelper.startMonitoring()
    }

    companion object {
        private var instance: MainApplication? = null

        /**
         * Returns null until onCreate has run.
         */
        fun getApplicationContext(): Context? = instance?.applicationContext
    }
}
