/*
 * Gson reads a one-group JSON into AttributeGroup and its first book, mapping the JSON "value" key
 * to values and "filename" to fileName. The group is then written to a Parcel and rebuilt through
 * CREATOR, and the test checks that sku and track duration survive the trip.
 */
package uk.co.welvonia.glassboxx

import android.app.Application
import android.os.Parcel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.model.MyBookResponseModel

/** The build's pipeline: the app's models read backend JSON and cross a Parcel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildPipelineTest {
    /**
     * The numbers are JSON strings, and the model keeps them as strings, so duration compares as
     * "60".
     */
    private val json = """[{"key":"Featured","value":[{"sku":"978-1","name":"A Book","format":"Audiobook",
        "cover_image":"/pub/media/a.jpg","tracks":[{"filename":"t1.mp3","sequence":"1","filesize":"10","duration":"60"}]}]}]"""

    @Test
    fun groupOfBooksParsesAndSurvivesAParcel() {
        val groups: List<AttributeGroup> = Gson().fromJson(json, object : TypeToken<List<AttributeGroup>>() {}.type)
        val book: MyBookResponseModel = groups[0].values[0]
        assertEquals("Featured", groups[0].key)
        assertEquals("978-1", book.sku)
        assertEquals("Audiobook", book.format)
        assertEquals("t1.mp3", book.tracks[0].fileName)

        val parcel = Parcel.obtain()
        groups[0].writeToParcel(parcel, 0)
        // Rewinds the parcel; without it createFromParcel would start reading after the data just
        // written.
        parcel.setDataPosition(0)
        val copy = AttributeGroup.CREATOR.createFromParcel(parcel)
        assertEquals(book.sku, copy.values[0].sku)
        assertEquals("60", copy.values[0].tracks[0].duration)
    }
}
