/*
 * Holds the persisted landscape flag, a boolean preference defaulting to false.
 */
package com.solleza.colors.ui.menue

import com.solleza.framework.utils.BooleanPreference

class DeveloperOptions {
    companion object {
        val landscape = BooleanPreference("landscape", false)
    }
}
