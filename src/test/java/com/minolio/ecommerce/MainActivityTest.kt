/*
 * Starts MainActivity and checks that its React context points back at it and holds both native
 * modules. It then renders the window to a PNG file.
 */
package com.minolio.ecommerce

import android.graphics.Bitmap
import android.graphics.Canvas
import com.minolio.ecommerce.googlePay.GooglePayModule
import com.minolio.ecommerce.remoteConfig.RemoteConfigModule
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The README's start command: MainActivity runs under its host with the package registered. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @Test
    fun startsWithThePackageRegistered() {
        // setup() moves the activity through create, start and resume before the React context is
        // read.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val reactContext = activity.reactInstanceManager.currentReactContext
        assertSame(activity, reactContext.currentActivity)
        assertNotNull(reactContext.getNativeModule(GooglePayModule::class.java))
        assertNotNull(reactContext.getNativeModule(RemoteConfigModule::class.java))

        // The decor view must already have a size, because createBitmap throws for a width or
        // height of zero. The file path is relative to the working directory.
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
