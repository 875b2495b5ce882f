package org.readium.r2.utils

import android.app.Activity
import android.view.View
import android.view.WindowInsets

/** Pads [view] by the system bars of [insets], so nothing lies under them. */
fun padSystemUi(view: View, insets: WindowInsets, @Suppress("UNUSED_PARAMETER") activity: Activity) {
    @Suppress("DEPRECATION")
    view.setPadding(
        insets.systemWindowInsetLeft,
        insets.systemWindowInsetTop,
        insets.systemWindowInsetRight,
        insets.systemWindowInsetBottom
    )
}

fun clearPadding(view: View) {
    view.setPadding(0, 0, 0, 0)
}

/** Shows the status and navigation bars again (leaves immersive mode). */
fun showSystemUi(activity: Activity) {
    @Suppress("DEPRECATION")
    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

/** Hides the system bars while reading; a swipe shows them for a moment. */
fun hideSystemUi(activity: Activity) {
    @Suppress("DEPRECATION")
    activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_FULLSCREEN)
}
