package listener;

/**
 * Starts a third-party authorization on the named platform and reports it to the callback.
 */
public interface ThirdAuthProvider {
    void startAuthorize(String platform, AuthCallback callback);
}
