// Stand-in for Start.io's banner, an ad service not to be had here: a dark grey strip.
package com.startapp.sdk.ads.banner

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * This draws a plain strip and loads nothing, unlike the real banner, which fetches an ad.
 */
class Banner(activity: Activity) : View(activity) {
    init { setBackgroundColor(Color.DKGRAY) }
}
