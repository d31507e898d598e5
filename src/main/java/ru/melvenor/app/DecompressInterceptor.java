package ru.melvenor.app;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.brotli.dec.BrotliInputStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * This interceptor decompresses HTTP responses of defined content encoding.
 * <p>
 * The Content-Encoding header is removed on successful decompression
 */

public final class DecompressInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Response origin = chain.proceed(chain.request());
        ResponseBody body = origin.body();
        // A response without a body passes through unchanged.
        if (body == null) return origin;

        String contentEncode = origin.header("Content-Encoding");
        // With no or empty Content-Encoding, the response is returned as is.
        if (TextUtils.isEmpty(contentEncode)) return origin;

        InputStream in;
        try {
            // HTTP's deflate is zlib-wrapped, header and checksum included.
            if ("deflate".equalsIgnoreCase(contentEncode)) {
                in = new InflaterInputStream(body.byteStream(), new Inflater());
            } else if ("gzip".equalsIgnoreCase(contentEncode)) {
                in = new GZIPInputStream(body.byteStream());
            }  else if ("br".equalsIgnoreCase(contentEncode)) {
                in = new BrotliInputStream(body.byteStream());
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
            // Other read errors surface as a ProtocolException, and the connection is let go.
            body.close();
            throw new ProtocolException(e.getMessage());
        }

        BufferedSource sourceHandle = Okio.buffer(Okio.source(in));
        Response.Builder responseBuilder = origin.newBuilder();
        // The header is dropped, so later stages do not try to decode the body again.
        responseBuilder.removeHeader("Content-Encoding");
        // The compressed length no longer holds for the decoded body, so it becomes unknown.
        responseBuilder.removeHeader("Content-Length");

        MediaType contentType = body.contentType();
        ResponseBody resBody = ResponseBody.create(sourceHandle, contentType, -1L);
        responseBuilder.body(resBody);
        return responseBuilder.build();
    }
}
