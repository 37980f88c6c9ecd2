/*
 * ProxySelector shared through one INSTANCE. It answers every non-null URI with the result of
 * O2.d_2.x applied to Proxy.NO_PROXY, rejects a null URI, and ignores connection failures.
 */
package net.rallaro;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    @Override
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    @Override
    public final List<Proxy> select(URI uri) {
        if (uri != null) {
            return O2.d_2.x(Proxy.NO_PROXY);
        }
        // ProxySelector's contract requires IllegalArgumentException for a null URI.
        throw new IllegalArgumentException("uri must not be null");
    }
}
