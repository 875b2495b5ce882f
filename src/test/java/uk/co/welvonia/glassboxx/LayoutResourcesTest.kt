/*
 * Covers two checks under a plain Application. The first inflates item_recycle_catalog and binds
 * it through CatalogCardBinding. The second reads app_config.json from the assets, picks the entry
 * whose appName is Glassboxx, and for both lightMode and darkMode looks up every resource name it
 * gives. Drawables must resolve to an id and load, the font must load, and the style and the sort
 * layout must resolve to a non-zero id.
 */
package uk.co.welvonia.glassboxx

import android.app.Application
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import uk.co.welvonia.glassboxx.binding.CatalogCardBinding

/** The layouts bind through their binding classes, and the names app_config.json gives resolve in res/. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutResourcesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The AppTheme wrapper lets themed attributes in the layout resolve during inflation.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))

    @Test
    fun dataBindingLayoutBindsItsViewsByIdAndClearsTheRootTag() {
        val root = inflater.inflate(R.layout.item_recycle_catalog, null, false)
        // The binding gets no binding component and the inflated root.
        val binding = CatalogCardBinding(null, root)
        binding.executePendingBindings()
        // The root view itself is the card, and the image and title views are the very views found
        // by id.
        assertSame(root, binding.cardView)
        assertSame(root.findViewById(R.id.catalogList_coverImage), binding.imageView)
        assertSame(root.findViewById(R.id.catalogList_titleText), binding.titleView)
        assertFalse(binding.hasPendingBindings())
    }

    @Test
    fun resourceNamesOfTheConfigResolveInBothModes() {
        val entries = JSONArray(app.assets.open("app_config.json").bufferedReader().readText())
        // first throws if no entry has that appName, which fails the test.
        val config = (0 until entries.length()).map { entries.getJSONObject(it) }.first { it.getString("appName") == "Glassboxx" }
        for (mode in listOf("lightMode", "darkMode")) {
            val ui = config.getJSONObject(mode)
            val splash = ui.getJSONObject("splashScreen")
            val drawables = listOf(splash.getString("screenBackground"), splash.getString("logoImage"),
                splash.getJSONObject("bottom").getString("image"),
                ui.getJSONObject("playerActivityScreen").getJSONObject("progressBar").getString("progressDrawable"))
            for (name in drawables) {
                // getIdentifier gives 0 for an unknown name, so the message names the mode and the
                // failing resource.
                val id = app.resources.getIdentifier(name, "drawable", app.packageName)
                assertNotEquals("$mode: $name", 0, id)
                assertNotNull(app.resources.getDrawable(id, null))
            }
            val font = ui.getJSONObject("bookDetailScreen").getString("fontStyle")
            // The font id is not compared with 0; the check rests on getFont returning a font for
            // it.
            assertNotNull(ResourcesCompat.getFont(app, app.resources.getIdentifier(font, "font", app.packageName)))
            val style = ui.getJSONObject("readerScreen").getJSONObject("popup").getString("progressDialogStyle")
            assertNotEquals("$mode: $style", 0, app.resources.getIdentifier(style, "style", app.packageName))
            val sort: JSONObject = ui.getJSONObject("discoverScreen").getJSONObject("sort")
            assertNotEquals(0, app.resources.getIdentifier(sort.getString("sortedItemLayout"), "layout", app.packageName))
        }
    }
}
