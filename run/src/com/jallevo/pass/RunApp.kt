package com.jallevo.pass

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jallevo.stubs.server.StandInServer
import org.junit.runner.JUnitCore
import java.io.File
import java.net.URLClassLoader
import kotlin.system.exitProcess

/**
 * The program's start here, where Robolectric is the phone's stand-in (`mvn -q test-compile exec:java`).
 *
 * Starts the stand-in server (stubs/server) and points the program's endpoint at it (unless given `pass.endpoint`), then runs
 * [AppDriver] under Robolectric: Robolectric creates the Application named in the manifest and
 * launches the launcher activity; the driver prints the screen's texts, saves a PNG and applies the
 * commands read from standard input, one a line (`tap TEXT`, `type FIELD TEXT`, `back`,
 * `shot FILE`, `wait MS`, `finger ANSWER`).
 *
 * A JVM reads java.library.path once, at its start, so the native stand-ins (target/native) can only
 * be loaded by a JVM started with it: when run inside Maven's JVM, RunApp starts itself again in a
 * child JVM with that path and the same class path, and hands its standard streams over.
 */
object RunApp {
    /** The system property naming the endpoint ("host:port") the program talks to. */
    const val ENDPOINT_PROPERTY = "pass.endpoint"

    private const val CHILD_PROPERTY = "pass.runapp.child"

    @JvmStatic
    fun main(args: Array<String>) {
        if (System.getProperty(CHILD_PROPERTY) == null) exitProcess(runInChildJvm(args))

        // A start given the endpoint (a stand-in server started by itself, which other starts share) starts none of its own.
        val server = if (System.getProperty(ENDPOINT_PROPERTY) != null) null else StandInServer().start().also {
            System.setProperty(ENDPOINT_PROPERTY, "${it.host}:${it.port}")
            println("stand-in server on ${it.host}:${it.port}")
        }
        val result = JUnitCore.runClasses(AppDriver::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        server?.close()
        // Robolectric's main thread is not a daemon and would keep the JVM alive.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    private fun runInChildJvm(args: Array<String>): Int {
        val classPath = generateSequence(Thread.currentThread().contextClassLoader) { it.parent }
            .filterIsInstance<URLClassLoader>()
            .flatMap { it.urLs.asSequence() }
            .map { File(it.toURI()).path }
            .plus(System.getProperty("java.class.path").split(File.pathSeparator))
            .filter { it.isNotEmpty() }
            .distinct()
            .joinToString(File.pathSeparator)
        val nativeDir = File(System.getProperty("pass.native.dir", "target/native")).absolutePath
        val command = listOf(
            File(System.getProperty("java.home"), "bin/java").path,
            "-Xmx3g",
            "-D$CHILD_PROPERTY=true",
            "-Djava.library.path=$nativeDir",
            "-Drobolectric.usePreinstrumentedJars=false",
            // and the start's settings for the phone's part (pass.update.offer) and Remote Config's values
            // (firebase.remoteconfig.KEY), given to Maven as -D
        ) + System.getProperties().stringPropertyNames().filter { it.startsWith("pass.") || it.startsWith(FirebaseRemoteConfig.CONSOLE_PREFIX) }
            .map { "-D$it=${System.getProperty(it)}" } + listOf(
            "-cp", classPath,
            RunApp::class.java.name,
        ) + args
        return ProcessBuilder(command).inheritIO().start().waitFor()
    }
}
