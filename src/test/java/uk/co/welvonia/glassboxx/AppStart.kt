package uk.co.welvonia.glassboxx

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import backend.Backend
import com.squareup.picasso.PicassoProvider
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (not a test of the normal run: its name matches no test pattern):
 * `mvn -B test -Dtest=AppStart`. It starts the backend replacement, then the app as Android does: UApplication
 * from the manifest, then the manifest's launcher activity; it follows each screen the app opens by itself,
 * saves what it shows under target/screens/ and prints the activity on top.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            val data = File("target/start-backend").apply { deleteRecursively() }
            backend = Backend(Backend.configuredPort(), data).apply { start() }
            println("backend replacement on http://127.0.0.1:${backend.port}/")
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }

    @Test
    fun start() {
        println("application: ${app.javaClass.name}")
        // what Android does before the first activity: the manifest's providers; the user allows notifications
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var shown = 0
        while (intent != null && shown < 10) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().visible().get()
            println("top: ${activity.javaClass.name}")
            intent = nextStarted(1_500)
            save(activity, "${++shown}-${activity.javaClass.simpleName}.png")
            if (intent == null) intent = nextStarted(15_000)
        }
        assertTrue("no screen shown", shown > 0)
    }

    // runs the main thread (and waits for the app's own threads) until the app starts an activity
    private fun nextStarted(millis: Long): Intent? {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        return null
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(screens, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/screens/$name")
    }
}
