/*
 * Value object pairing an OkHttp Address with the proxy and socket address that a connection uses.
 * Equality and hashCode cover all three fields, while toString shows only the socket address.
 */
package app.net.route

import java.net.InetSocketAddress
import java.net.Proxy

/**
 * The address, proxy and socket address that a connection uses.
 */
class Route(
    val address: okhttp3.Address,

    val proxy: Proxy,

    val socketAddress: InetSocketAddress
) {
    override fun equals(other: Any?): Boolean {
        return other is Route &&
                other.address == address &&
                other.proxy == proxy &&
                other.socketAddress == socketAddress
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    override fun toString(): String {
        return "Route{$socketAddress}"
    }
}
