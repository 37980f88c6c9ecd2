/*
 * Indexes a set of CA certificates by subject name and, given a certificate, returns the CA
 * certificate whose key verifies its signature. The constructor groups the varargs certificates
 * into insertion-ordered sets keyed by subject X500Principal. The method a looks up the
 * certificate's issuer name in that map and tries each candidate's public key in turn. hashCode is
 * the hash code of that map.
 */
package S2;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import p2.h_2;

public final class b_2 implements d_2 {
    /**
     * Subject name mapped to every CA certificate with that subject. Two certificates with the
     * same subject land in one set, in the order they were passed.
     */
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> a;

    public b_2(X509Certificate... caCerts) {
        Set<X509Certificate> set;
        h_2.f(caCerts, "caCerts");
        LinkedHashMap<X500Principal, Set<X509Certificate>> linkedHashMap = new LinkedHashMap<>();
        for (X509Certificate x509Certificate : caCerts) {
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            h_2.e(subjectX500Principal, "caCert.subjectX500Principal");
            // Reusing the set for a subject already seen lets certificates that share a subject
            // accumulate instead of overwriting each other.
            Set<X509Certificate> existing = linkedHashMap.get(subjectX500Principal);
            if (existing == null) {
                LinkedHashSet<X509Certificate> linkedHashSet = new LinkedHashSet<>();
                linkedHashMap.put(subjectX500Principal, linkedHashSet);
                set = linkedHashSet;
            } else {
                set = existing;
            }
            set.add(x509Certificate);
        }
        this.a = linkedHashMap;
    }

    @Override
    public final X509Certificate a(X509Certificate certificate) {
        // Candidates come from matching the certificate's issuer name against CA subject names. A
        // name match alone is not enough: the signature check below decides.
        X500Principal issuerX500Principal = certificate.getIssuerX500Principal();
        Set<X509Certificate> set = this.a.get(issuerX500Principal);
        if (set == null) {
            return null;
        }
        // The first candidate whose key verifies the signature is the issuer
        for (X509Certificate issuerCandidate : set) {
            try {
                // verify throws when the key does not match the signature, so any exception moves
                // on to the next candidate. Null comes back when no subject matches or no
                // candidate verifies.
                certificate.verify(issuerCandidate.getPublicKey());
                return issuerCandidate;
            } catch (Exception unused) {
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        return this == o || ((o instanceof b_2) && h_2.b(((b_2) o).a, this.a));
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }
}
