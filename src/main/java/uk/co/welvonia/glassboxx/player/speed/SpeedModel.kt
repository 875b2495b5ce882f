/*
 * Holds one speed choice as an index, a display name and a float value; toString also prints a
 * private time field that starts at zero.
 */
package uk.co.welvonia.glassboxx.player.speed

class SpeedModel(val index: Int, val name: String, val value: Float) {
    private var time: Long = 0

    override fun toString(): String {
        return "SpeedModel{" +
                "index=" + index +
                ", name='" + name + '\'' +
                ", value=" + value +
                ", time=" + time +
                '}'
    }
}
