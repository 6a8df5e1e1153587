package http;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;

public abstract class ResponseBody implements Closeable {
    /** Returns the Content-Type header for this body. */
    public abstract MediaType contentType();

    /** Returns the number of bytes in this body. */
    public abstract long contentLength();

    /** Returns a string result */
    public final String string() {
        // Consumes the source and closes it, so this can only be called once per body.
        BufferedSource source = source();
        try {
            // The charset from the content type, or UTF-8, is passed as the fallback.
            Charset charset = Util.bomAwareCharset(source, responseCharset());
            return source.readString(charset);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        } finally {
            Util.closeQuietly(source);
        }
    }


    public static ResponseBody create(
            final MediaType contentType, final long contentLength, final BufferedSource source) {
        // contentLength is taken as given and is not checked against the source.
        Objects.requireNonNull(source, "source == null");

        return new ResponseBody() {
            @Override public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                return contentLength;
            }

            @Override public BufferedSource source() {
                return source;
            }
        };
    }

    /** Returns the charset that should be used to decode the response of this body. */
    private Charset responseCharset() {
        MediaType mediaType = contentType();
        // A missing content type or charset falls back to UTF-8.
        return mediaType != null ? mediaType.charset(Util.UTF_8) : Util.UTF_8;
    }

    /** Returns the response as a byte stream. */
    public abstract BufferedSource source();

    public static ResponseBody create(final MediaType contentType, byte[] content) {
        // The whole array is wrapped, so contentLength is content.length.
        Buffer buffer = new Buffer().write(content);
        return create(contentType, content.length, buffer);
    }

    @Override public void close() {
        // Closing after string() is harmless, because errors on close are suppressed.
        Util.closeQuietly(source());
    }
}
