package ru.melvenor.app;

import androidx.annotation.NonNull;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * This interceptor decompresses HTTP responses of defined content encoding.
 * <p>
 * The Content-Encoding header is removed on successful decompression
 */

public final class DecompressInterceptor implements HttpInterceptor {
    @Override
    public HttpResponse intercept(@NonNull HttpInterceptor.Chain chain) throws IOException {
        InterceptorChain realChain = (InterceptorChain) chain;
        HttpResponse origin = realChain.proceed(realChain.request);
        ResponseContent body = origin.body;
        // A response without a body passes through unchanged.
        if (body == null) return origin;

        String contentEncode = HttpResponse.header(origin, "Content-Encoding");
        // With no or empty Content-Encoding, the response is returned as is.
        if (TextHelper.isEmpty(contentEncode)) return origin;

        InputStream in;
        try {
            // The raw inflater (nowrap) expects deflate data without a zlib header. A zlib-wrapped
            // body fails while reading.
            if ("deflate".equalsIgnoreCase(contentEncode)) {
                in = new InflaterInputStream(body.byteStream(), new Inflater(true));
            } else if ("gzip".equalsIgnoreCase(contentEncode)) {
                in = new GZIPInputStream(body.byteStream());
            }  else if ("br".equalsIgnoreCase(contentEncode)) {
                in = new BrotliStream(body.byteStream());
            } else if ("x-gzip".equalsIgnoreCase(contentEncode)) {
                in = new GZIPInputStream(body.byteStream());
            } else {
                // Unknown encodings pass through with their header intact.
                return origin;
            }
        } catch (EOFException e) {
            // GZIPInputStream reads the header in its constructor. An empty body ends there, and
            // the original response is returned.
            return origin;
        } catch (IOException e) {
            // Other read errors surface as a ProtocolException.
            throw new ProtocolException(e.getMessage());
        }

        BufferedInput sourceHandle = IoStreams.buffer(IoStreams.source(in));
        HttpResponse.Builder responseBuilder = new HttpResponse.Builder(origin);
        // The header is dropped, so later stages do not try to decode the body again.
        responseBuilder.headers.removeAll("Content-Encoding");

        ContentMediaType contentType = body.contentType();
        long contentLength = body.contentLength();
        StreamResponseBody resBody = new StreamResponseBody(sourceHandle, contentType, contentLength);
        responseBuilder.body = resBody;
        return responseBuilder.build();
    }
}
