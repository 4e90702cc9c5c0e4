package `in`.telravo.app.testing

import stubs.StubServer

/** The stand-in server of stubs/, one per test JVM (port from -Dport, else any free one). */
object StandIn {
    val server: StubServer by lazy { StubServer.start(System.getProperty("port")?.toIntOrNull() ?: 0) }
}
