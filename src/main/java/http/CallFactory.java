package http;

public interface CallFactory {
    /** Implementation that never produces a request. */
    CallFactory NOOP = new CallFactory() {
        @Override
        public HttpRequest newCall(Request request, Response response) {
            // Callers of NOOP must handle a null HttpRequest.
            return null;
        }
    };

    HttpRequest newCall(Request request, Response response);
}
