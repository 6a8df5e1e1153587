/*
 * A contract for deriving a Request from a request and its response. NOOP is a stateless
 * implementation that always returns null.
 */
package http;

import okhttp3.Request;
import okhttp3.Response;

public interface CallFactory {
    /** Implementation that never produces a request. */
    CallFactory NOOP = new CallFactory() {
        @Override
        public Request newCall(Request request, Response response) {
            return null;
        }
    };

    Request newCall(Request request, Response response);
}
