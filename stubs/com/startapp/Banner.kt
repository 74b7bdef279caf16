// Stand-in for Start.io's banner (an ad service, not to be had here): a plain View.
package com.startapp.sdk.ads.banner

import android.app.Activity
import android.view.View

class Banner(activity: Activity) : View(activity)
