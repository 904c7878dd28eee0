/*
 * Fetches the text body of an HTTPS address with a GET request and falls back to a caller-supplied
 * default string on any failure. The whole exchange happens synchronously inside get(), so callers
 * must run it off the UI thread.
 */
package com.solleza.colors.ui.common

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import kotlin.text.Charsets

/**
 * to is the full request address including any query string; default is returned unchanged
 * whenever the request or the read throws.
 */
class Request(val to:String, val default:String) {

    fun get():String{
        return try {
            val myUrl = URL(to)
            // The TLS context is initialised with null key and trust managers, so the platform
            // defaults apply; its socket factory is installed on the connection before connect().
            val context = SSLContext.getInstance("TLS")
            context.init(null, null, SecureRandom())
            // The cast throws for a non-HTTPS address, and the catch below turns that into the
            // default value.
            val httpConn = myUrl.openConnection() as HttpsURLConnection
            httpConn.sslSocketFactory =  context.socketFactory
            // Both timeouts are 7000 ms; hitting either throws and yields default.
            httpConn.readTimeout = 7000
            httpConn.connectTimeout = 7000
            httpConn.requestMethod = "GET"
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; utf-8")
            httpConn.doInput = true
            httpConn.connect()

            val reader = BufferedReader(InputStreamReader(httpConn.inputStream, Charsets.UTF_8))
            val result = StringBuilder()
            // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
            var line = reader.readLine()
            while (line != null) {
                result.append(line)
                line = reader.readLine()
            }
            httpConn.disconnect()
            result.toString()
        }catch (e:Exception){
            default
        }
    }
}
