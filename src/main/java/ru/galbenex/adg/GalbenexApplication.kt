/*
 * Application class that installs multidex support as soon as its base context is attached.
 */
package ru.galbenex.adg

import android.content.Context

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

class GalbenexApplication : MultiDexApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
}
