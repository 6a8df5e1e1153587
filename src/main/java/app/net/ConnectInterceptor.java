package app.net;

import java.io.IOException;

import chain.RealInterceptorChain;
import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import http.Interceptor;

/**
 * Opens a connection to the target server and proceeds to the next interceptor.
 */
public final class ConnectInterceptor implements Interceptor {
    public final HttpClient client;

    public ConnectInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        // Assumes the chain is a RealInterceptorChain; any other chain fails the cast.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        HttpRequest request = realChain.request();
        Exchange exchange = realChain.exchange();

        // Requests other than GET get extensive connection health checks.
        boolean doExtensiveHealthChecks = !request.method().equals("GET");

        // Opens the stream here and hands it, with its connection, to the next interceptor.
        // Non-GET requests ask newStream for extensive health checks.
        return realChain.proceed(request, exchange, exchange.newStream(client, chain, doExtensiveHealthChecks), exchange.connection());
    }
}
