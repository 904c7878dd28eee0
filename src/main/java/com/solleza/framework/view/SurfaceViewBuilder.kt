package com.solleza.framework.view

import android.content.Context
import com.solleza.framework.graphics.Surface
import com.solleza.framework.graphics.SurfaceView

/**
 * Builds the view that shows a surface and runs its frames while attached.
 */
class SurfaceViewBuilder(context: Context) : ViewBuilder(SurfaceView(context)) {

    fun setSurface(surface: Surface) {
        (androidView as SurfaceView).surface = surface
    }
}
