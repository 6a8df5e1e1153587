package http;

import java.nio.charset.Charset;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;

/** Encapsulates an HTTP request body. */
public abstract class RequestBody {
    /**
     * Returns the Content-Type header for this body.
     */
    public abstract MediaType contentType();

    /**
     * Returns the number of bytes that will be written to {@code sink} in a call to {@link #writeTo}.
     */
    public abstract long contentLength();

    /** Writes the content of this request to {@code sink}. */
    public abstract void writeTo(BufferedSink sink);

    /**
     * With a null mediaType the content is encoded as UTF-8 and the body has no content type. A
     * type without a charset gets "; charset=utf-8" appended, so the header matches the encoded
     * bytes.
     */
    public static RequestBody createFromString(MediaType mediaType, String content) {
        Charset charset = Util.UTF_8;
        if (mediaType != null) {
            charset = mediaType.charset();
            if (charset == null) {
                charset = Util.UTF_8;
                mediaType = MediaType.get(mediaType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        return createFromBytes(mediaType, bytes);
    }

    public static RequestBody createFromBytes(MediaType mediaType, byte[] content) {
        return createFromRange(mediaType, content, 0, content.length);
    }

    public static RequestBody createFromRange(
            final MediaType mediaType, final byte[] content, final int offset, final int byteCount) {
        Objects.requireNonNull(content, "content == null");
        // Rejects an offset or count outside the array before it is captured. The array is not
        // copied, so later changes to it alter what writeTo sends.
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        return new RequestBody() {
            @Override public MediaType contentType() {
                return mediaType;
            }

            @Override public long contentLength() {
                // Always equals the number of bytes writeTo writes.
                return byteCount;
            }

            @Override public void writeTo(BufferedSink sink) {
                try {
                    sink.write(content, offset, byteCount);
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        };
    }
}
