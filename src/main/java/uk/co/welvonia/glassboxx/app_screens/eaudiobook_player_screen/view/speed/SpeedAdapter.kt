/*
 * Renders speed choices from a list of SpeedModel in a spinner, showing each item's name. The
 * closed view reuses recycled rows through a ViewHolder kept in the row tag, while every dropdown
 * row is freshly inflated from a custom layout. Both paths choose the "darkMode" or "lightMode"
 * config branch by night mode and read colours from playerFragmentScreen.speedSpinner. A missing
 * key is only logged, and the row keeps its layout colours.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.speed

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import org.json.JSONException
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.player.speed.SpeedModel
import org.json.JSONObject

class SpeedAdapter(context: Context, textViewResourceId: Int, private val events: List<SpeedModel>, private val alignment: Int) : ArrayAdapter<SpeedModel>(
    context,
    android.R.layout.simple_list_item_1, events) {


    /**
     * Obtained once in init and used only by getView; getDropDownView gets its own inflater from
     * the adapter context.
     */
    private val inflater: LayoutInflater


    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Ignores convertView and inflates spinner_row_item on every call, so each dropdown row gets
     * its name and colours set anew.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val mInflater = LayoutInflater.from(context)
        val row = mInflater.inflate(R.layout.spinner_row_item, parent, false)
        val data = events[position]
        val txtItemSpinner = row.findViewById<View>(R.id.txtItemSpinner) as TextView
        txtItemSpinner.text = data.name


        try {
            val jsonObject = UApplication.getAppConfig()

            val screenConfig: JSONObject
            if(BookStorage.isNightMode(context)){
                screenConfig = jsonObject.getJSONObject("darkMode")
            }
            else{
                screenConfig = jsonObject.getJSONObject("lightMode")
            }
            val jo = screenConfig.getJSONObject("playerFragmentScreen")
            val speedConfig = jo.getJSONObject("speedSpinner")
            // the sleep spinner config is read but not applied here
            jo.getJSONObject("sleepSpinner")
            // If spinnerItemColor is absent, the JSONException is thrown here before the
            // background is set, so the row keeps both layout defaults.
            txtItemSpinner.setTextColor(Color.parseColor(speedConfig.getString("spinnerItemColor")))
            row.setBackgroundColor(Color.parseColor(speedConfig.getString("dropdownBackgroundColor")))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return row
    }

    /**
     * getView stores this holder in the row tag so that a recycled convertView can be cast back to
     * it.
     */
    inner class ViewHolder {
        var textView: TextView? = null

    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val vh: ViewHolder
        val vi: View
        if (convertView == null) {
            vi = inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
            vh = ViewHolder()
            vi.tag = vh
        } else {
            vi = convertView
            // The cast holds because every recycled row handed back here was created above with a
            // ViewHolder tag.
            vh = convertView.tag as ViewHolder
        }

        vh.textView = vi.findViewById(
            android.R.id.text1
        )


        vh.textView!!.text = events[position].name
        // An alignment of 1 starts the text at the leading edge; any other value, such as 0, puts
        // it at the trailing edge.
        if (alignment == 1) {
            vh.textView!!.gravity = Gravity.START
        } else {
            vh.textView!!.gravity = Gravity.END
        }
        try {
            val jsonObject = UApplication.getAppConfig()

            val screenConfig: JSONObject
            if(BookStorage.isNightMode(context)){
                screenConfig = jsonObject.getJSONObject("darkMode")
            }
            else{
                screenConfig = jsonObject.getJSONObject("lightMode")
            }
            val jo = screenConfig.getJSONObject("playerFragmentScreen")
            val speedConfig = jo.getJSONObject("speedSpinner")
            // the sleep spinner config is read but not applied here
            jo.getJSONObject("sleepSpinner")
            // The closed view uses speedSpinner.textColor, while dropdown rows use
            // spinnerItemColor plus a background colour.
            vh.textView!!.setTextColor(Color.parseColor(speedConfig.getString("textColor")))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return vi
    }
}
