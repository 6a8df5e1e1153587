/*
 * Chooses which TLS connection spec each handshake attempt uses, and decides whether a failed
 * attempt may be retried with a later spec. The object holds state for one connection, so
 * configureSecureSocket must run before shouldRetry can allow a retry. Each retry resumes the scan
 * just after the spec used last.
 */
package app.net;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

public final class ConnectionSpecSelector {
  private final List<ConnectionSpec> connectionSpecs;
  /**
   * Index of the first spec not yet tried. It only grows, so no spec is applied twice.
   */
  private int nextModeIndex = 0;
  private boolean isFallback;
  private boolean retryPossible;

  public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
    this.connectionSpecs = connectionSpecs;
  }

  private boolean hasCompatibleSpec(SSLSocket sslSocket) {
    for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
      if (connectionSpecs.get(i).isCompatible(sslSocket)) {
        return true;
      }
    }
    return false;
  }

  public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
    ConnectionSpec tlsConfiguration = null;
    int i;
    for (i = nextModeIndex; i < connectionSpecs.size(); i++) {
      ConnectionSpec connectionSpec = connectionSpecs.get(i);
      if (connectionSpec.isCompatible(sslSocket)) {
        tlsConfiguration = connectionSpec;
        // The index moves past the chosen spec, so the next call starts its scan at the following
        // one.
        nextModeIndex = i + 1;
        break;
      }
    }

    if (tlsConfiguration == null) {
      throw new UnknownServiceException(
          "Unable to find acceptable protocols. isFallback=" + isFallback
              + ", modes=" + connectionSpecs
              + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
    }

    // Checked after the index has advanced, so it asks whether any untried spec would still fit
    // this socket. With specs [A, B] where only A is compatible, A is chosen, the index becomes 1
    // and this is false.
    retryPossible = hasCompatibleSpec(sslSocket);



    Internal.instance.apply(tlsConfiguration, sslSocket, isFallback);

    return tlsConfiguration;
  }

  public boolean shouldRetry(IOException e) {
    // Set even when no retry follows, so any later configureSecureSocket call applies its spec in
    // fallback mode.
    isFallback = true;

    if (!retryPossible) return false;

    if (e instanceof ProtocolException) {
      return false;
    }

    if (e instanceof InterruptedIOException) {
      return false;
    }

    // A handshake failure caused by a certificate problem is not retried. Other handshake failures
    // go on to the final check.
    if (e instanceof SSLHandshakeException) {
      if (e.getCause() instanceof CertificateException) {
        return false;
      }
    }
    if (e instanceof SSLPeerUnverifiedException) {
      return false;
    }

    return e instanceof SSLHandshakeException || e instanceof SSLProtocolException;
  }

}
