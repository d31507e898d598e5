package ru.melvenor.app;

/**
 * Tables for percent-decoding URLs.
 */
public final class UrlEncoding {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    public static final char[] HEX_DIGITS_OTHER_CASE = "0123456789abcdef".toCharArray();

    /**
     * Where the encoded text stands; only the query form decodes '+' as a space.
     */
    public static class EncodingType {
        public static final EncodingType PATH = new EncodingType();

        public static final class Query extends EncodingType {
        }
    }
}
