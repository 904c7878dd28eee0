/*
 * Reports a named event by sending an HTTPS GET whose query carries the event name and the
 * device's default locale, then logs the response body. Callers use send, which starts a thread
 * that waits two seconds before calling request; request catches and logs every exception, so
 * failures never reach the caller.
 */
package com.solleza.colors.ui.common

import com.solleza.framework.utils.Logger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.security.SecureRandom
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

class Event(val event: String) {

    companion object {
        val FirstOpen = Event("1")
        val Open = Event("2")
    }

    private fun request() {
        try {
            val language = Locale.getDefault().toString()
            // The event is prefixed, so Event("2") sends event=sokumo-2.
            val urlApp = "sokumo-${event}"
            val urlString = "https://www.logs.example/log.php?event=$urlApp&locale=$language"
            val url = URL(urlString)
            Logger.info(this, "url: $url")
            val connection = url.openConnection() as HttpsURLConnection
            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            // Null key and trust managers make init use the platform defaults.
            sslContext.init(null, null, SecureRandom())
            connection.sslSocketFactory = sslContext.socketFactory
            // Each timeout is 7000 ms; exceeding one throws into the catch block.
            connection.readTimeout = 7000
            connection.connectTimeout = 7000
            connection.requestMethod = "GET"
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; utf-8")
            connection.doInput = true
            connection.connect()

            val inputStream = connection.inputStream
            val bufferedReader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            var line: String?
            val response = StringBuilder()
            // Lines are appended without separators, so the body's newlines are dropped.
            while (true) {
                line = bufferedReader.readLine()
                if (line == null) {
                    break
                }
                response.append(line)
            }
            Logger.info(this, "response:$response")
            connection.disconnect()
        } catch (e: Exception) {
            Logger.error(this, e.toString())
        }
    }

    fun send() {
        // Each call creates a new thread, so the sleep and the network work block only that
        // thread.
        Thread {
            Thread.sleep(2000)
            request()
        }.start()
    }

}
