/*
 * Handles the back key and is enabled from creation. When the header shows the close icon, an
 * overlay is open and is replaced by EmptyOverlay, which restores the menu icon; otherwise the
 * activity finishes.
 */
package com.solleza.colors.ui.common

import androidx.activity.OnBackPressedCallback

import com.solleza.colors.R
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.ActivityHeader

class BackPressesHandler(val activity: Activity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        if (ActivityHeader.icon.contains(R.drawable.close)) {
            Activity.overlay.set(EmptyOverlay())
        }
        else {
            activity.finish()
        }
    }
}
