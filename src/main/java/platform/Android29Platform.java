/*
 * Routes TLS setup for each SSL socket to the first socket adapter that claims it, and delegates
 * certificate-chain cleaning and cleartext checks to Android framework APIs. The constructor
 * builds the adapter list once. It drops null entries, which covers the API 29 adapter when not on
 * Android 29+, and keeps only adapters whose isSupported() is true, so array order sets priority.
 * configureTls and selectProtocol repeat the same first-match scan over that list. When no adapter
 * matches a socket, they do nothing or return null.
 */
package platform;

import adapters.AndroidCertificateChainCleaner;
import adapters.Api29SocketAdapter;
import adapters.DeferredSocketAdapterFactory;
import adapters.Jdk8SocketAdapter;
import adapters.OptionalSocketAdapter;
import adapters.SocketAdapter;
import adapters.StandardSocketAdapter;

import app.tls.BasicCertificateChainCleaner;

import collections.CollectionUtils;

import jvm.RuntimeInfo;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class Android29Platform extends PlatformBase {
    /**
     * True only on Android at API 29 or above, the same test the constructor uses to include
     * Api29SocketAdapter.
     */
    public static final boolean supportsAlpn = RuntimeInfo.isAndroid() && Build.VERSION.SDK_INT >= 29;
    /**
     * Supported adapters in priority order; assigned once in the constructor and only read
     * afterwards.
     */
    public final ArrayList providers;

    public Android29Platform() {
        super(0);
        // Api29SocketAdapter comes first, so when present it wins over the three Jdk8SocketAdapter
        // wrappers for any socket it matches.
        ArrayList candidates = CollectionUtils.filterNotNull(new SocketAdapter[]{RuntimeInfo.isAndroid() && Build.VERSION.SDK_INT >= 29 ? new Api29SocketAdapter() : null,
                new Jdk8SocketAdapter(DeferredSocketAdapterFactory.INSTANCE), new Jdk8SocketAdapter(StandardSocketAdapter.INSTANCE), new Jdk8SocketAdapter(OptionalSocketAdapter.INSTANCE)});
        ArrayList adaptersAvailable = new ArrayList<>();
        for (Object candidate : candidates) {
            if (((SocketAdapter) candidate).isSupported()) {
                adaptersAvailable.add(candidate);
            }
        }
        this.providers = adaptersAvailable;
    }

    @Override
    public final CompatUtils buildCertificateChainCleaner(X509TrustManager trustManager) {
        // The X509TrustManagerExtensions constructor rejects trust managers it cannot wrap with
        // IllegalArgumentException. In that case extensions stays null and the method falls back
        // to the basic cleaner built from the trust root index.
        CompatUtils cleaner = null;
        X509TrustManagerExtensions extensions = null;
        try {
            extensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException e) {
            // 不支持该 TrustManager 时退回基础实现
        }
        if (extensions != null) {
            cleaner = new AndroidCertificateChainCleaner(trustManager, extensions);
        }
        return cleaner == null ? new BasicCertificateChainCleaner(buildTrustRootIndex(trustManager)) : cleaner;
    }

    @Override
    public final void configureTls(SSLSocket sslSocket, String hostname, List protocols) {
        Object providerPlatform = null;
        // The first adapter whose matchesSocket is true is used; later adapters are never
        // consulted for that socket.
        for (Object p : this.providers) {
            if (((SocketAdapter) p).matchesSocket(sslSocket)) {
                providerPlatform = p;
                break;
            }
        }
        SocketAdapter socketAdapter = (SocketAdapter) providerPlatform;
        if (socketAdapter != null) {
            socketAdapter.configureTlsExtensions(sslSocket, hostname, protocols);
        }
    }

    @Override
    public final String selectProtocol(SSLSocket sslSocket) {
        Object providerPlatform = null;
        for (Object p : this.providers) {
            if (((SocketAdapter) p).matchesSocket(sslSocket)) {
                providerPlatform = p;
                break;
            }
        }
        SocketAdapter socketAdapter = (SocketAdapter) providerPlatform;
        if (socketAdapter != null) {
            return socketAdapter.getSelectedProtocol(sslSocket);
        }
        // Null here means no adapter handles this socket, which callers cannot tell apart from no
        // protocol having been negotiated.
        return null;
    }

    @Override
    public final boolean isCleartextPermitted(String hostname) {
        // Asks the system network security policy per host, so per-domain cleartext rules
        // configured for the app are honoured.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
}
