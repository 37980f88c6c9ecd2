/*
 * Configures ALPN through the standard SSLParameters application-protocol API. A static
 * initializer computes isAvailable once. It is true when java.specification.version parses to 9 or
 * more. When no version number is obtained, it is true only if SSLSocket has a no-argument
 * getApplicationProtocol method. configureTls writes the offered protocol names onto the socket
 * before the handshake, and selectProtocol reads back the negotiated one.
 */
package platform;

import http.Protocol;

import collections.ListUtils;

import util.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class Jdk9Platform extends PlatformBase {
    public static final boolean isAvailable;

    static {
        String property = System.getProperty("java.specification.version");
        Integer version;
        if (property != null) {
            version = StringUtils2.toIntOrNull(property);
        } else {
            version = null;
        }
        boolean available = false;
        if (version != null) {
            if (version.intValue() >= 9) {
                available = true;
            }
        } else {
            // 版本号读不出时，按是否有 getApplicationProtocol 判断
            try {
                // Passing null as the parameter types looks up the no-argument overload; a missing
                // method leaves available false.
                SSLSocket.class.getMethod("getApplicationProtocol", (Class<?>[]) null);
                available = true;
            } catch (NoSuchMethodException e) {
                // 没有该方法即不可用
            }
        }
        isAvailable = available;
    }

    @Override
    public final void configureTls(SSLSocket sslSocket, String hostname, List protocols) {
        SSLParameters sslParameters = sslSocket.getSSLParameters();
        // HTTP_1_0 entries are removed before advertising; for example [HTTP_1_0, HTTP_1_1] leaves
        // only HTTP_1_1's name in the offered list.
        ArrayList filtered = new ArrayList<>();
        Iterator iterator = protocols.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if ((Protocol) element != Protocol.HTTP_1_0) {
                filtered.add(element);
            }
        }
        // The size only pre-sizes the list; the loop below adds one name per remaining protocol in
        // the caller's order.
        ArrayList protocolNames = new ArrayList<>(ListUtils.sizeOrDefault(filtered));
        for (Protocol protocol : (ArrayList<Protocol>) filtered) {
            protocolNames.add(protocol.protocol);
        }
        sslParameters.setApplicationProtocols((String[]) protocolNames.toArray(new String[0]));
        // getSSLParameters returns a separate object, so the protocol list takes effect only once
        // it is written back here.
        sslSocket.setSSLParameters(sslParameters);
    }

    @Override
    public final String selectProtocol(SSLSocket sslSocket) {
        String str = null;
        try {
            // The JDK returns null when no protocol has been determined yet and an empty string
            // when ALPN was not used; both cases end as null.
            String applicationProtocol = sslSocket.getApplicationProtocol();
            boolean empty;
            if (applicationProtocol == null) {
                empty = true;
            } else {
                empty = applicationProtocol.equals("");
            }
            if (!empty) {
                str = applicationProtocol;
            }
        } catch (UnsupportedOperationException e) {
            // 不支持时返回 null
        }
        return str;
    }

    public Jdk9Platform() {
        super(0);
    }
}
