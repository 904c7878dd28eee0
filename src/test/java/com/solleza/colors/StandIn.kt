package com.solleza.colors

import java.io.File
import java.net.Socket

/**
 * Starts the stand-in server of stubs/ once for this JVM, unless one already listens.
 */
object StandIn {

    private var process: Process? = null

    fun start() {
        if (process != null || listening()) return
        val started = ProcessBuilder("java", "stubs/StandIn.java", "target/stand-in.jks").redirectErrorStream(true).start()
        process = started
        Runtime.getRuntime().addShutdownHook(Thread { started.destroy() })
        val output = started.inputStream.bufferedReader()
        // Blocks until the ready line or the end of output; draining afterwards keeps the child
        // from stalling on a full pipe.
        while (output.readLine()?.startsWith("stand-in listening") == false) continue
        Thread { output.forEachLine { } }.start()
    }

    private fun listening() = try {
        Socket("127.0.0.1", 443).close()
        true
    } catch (e: Exception) {
        false
    }
}
