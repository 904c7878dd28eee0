/*
 * Reports a named app event to a stats endpoint on a background thread, with two predefined events
 * for first launch and regular launch.
 */
package com.solleza.colors.ui.common

import com.solleza.framework.utils.Logger
import java.util.Locale

class State(val event:String){

    private fun request(){
        try {
            val locale = Locale.getDefault().toString()
            // For FirstOpen with an en_US locale this yields "?event=sokumo-1&locale=en_US".
            val event = "?event=sokumo-$event"
            val localeParameter = "&locale=$locale"
            val to = "https://www.stats-host.example/sokumo-state.php$event$localeParameter"
            // The response is ignored; a failed request returns the empty default rather than
            // throwing.
            Request(to, "").get()
        }catch (e:Exception){
            Logger.error(this, e.toString())
        }
    }

    fun send(){
        // Runs on a new thread after a 200 ms pause, so send() returns immediately.
        Thread{
            Thread.sleep(200)
            request()
        }.start()
    }

    companion object {
        val FirstOpen = State("1")
        val Open = State("2")
    }
}
