/*
 * Splits text into list entries at dots or whitespace. trimWhitespace strips a leading and a
 * trailing run of space characters. addIfNotBlank uses it to drop pieces that are empty or contain
 * only such characters. splitIntoChunks walks the text, cutting each piece at the last break
 * within the next 1025 characters, and hands every piece to addIfNotBlank.
 */
package ru.melvenor.app;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextSplitter {
    public static final Pattern leadingWhitespace;
    public static final Pattern trailingWhitespace;
    public static final Pattern lineBreak;
    public static final Pattern sentenceBreak;

    static {
        leadingWhitespace = Pattern.compile(String.format("^[%s]*", " \\t\\r\\n\\u00A0\\u1680\\u180e\\u2000-\\u200a\\u202f\\u205f\\u3000"));
        trailingWhitespace = Pattern.compile(String.format("[%s]*$", " \\t\\r\\n\\u00A0\\u1680\\u180e\\u2000-\\u200a\\u202f\\u205f\\u3000"));
        lineBreak = Pattern.compile("[\n\ufffc]");
        sentenceBreak = Pattern.compile("[.\\s]");
    }

    public static SpannableStringBuilder trimWhitespace(CharSequence text) {
        // An existing SpannableStringBuilder is edited in place rather than copied; null or empty
        // input returns null.
        SpannableStringBuilder builder = TextUtils.isEmpty(text) ? null : (text instanceof SpannableStringBuilder) ? ((SpannableStringBuilder) text) : new SpannableStringBuilder(text);
        if (!TextUtils.isEmpty(builder)) {
            Matcher trailing = TextSplitter.trailingWhitespace.matcher(builder);
            // The pattern can match empty at the end, so find always succeeds and an empty
            // deletion changes nothing. Trailing space goes first, so text made only of spaces is
            // already empty before the leading pass.
            if (trailing.find()) {
                builder.delete(trailing.start(), trailing.end());
            }
            Matcher leading = TextSplitter.leadingWhitespace.matcher(builder);
            if (leading.find()) {
                int end = leading.end();
                builder.delete(leading.start(), end);
            }
        }
        return builder;
    }

    public static void addIfNotBlank(List<Object> list, CharSequence text) {
        SpannableStringBuilder trimmed = TextSplitter.trimWhitespace(text);
        if (trimmed != null && trimmed.length() != 0) {
            // Adds the original text, not the trimmed copy, so pieces keep their outer whitespace
            // unless the text was a SpannableStringBuilder and was trimmed in place.
            list.add(text);
        }
    }

    // Splits the text into pieces of about 1024 characters, cutting at dots or whitespace.
    public static void splitIntoChunks(List<Object> list, CharSequence text) {
        Pattern pattern = TextSplitter.sentenceBreak;
        int length = text.length();
        int start = 0;
        while (true) {
            int breakLength = -1;
            while (true) {
                if (start < length) {
                    Matcher matcher = pattern.matcher(text.subSequence(start,
                            Math.min((int) Math.min(Integer.MAX_VALUE, start + 1024 + 1L), length)));
                    int end;
                    if (matcher.find()) {
                        // A break at the window start is skipped one character at a time, so runs
                        // of dots or spaces between pieces never become empty entries.
                        if (matcher.start() == 0) {
                            breakLength = matcher.end() - matcher.start();
                            if (breakLength != 0) {
                                start += matcher.end();
                                continue;
                            }
                            ++start;
                        }
                        end = matcher.start() + start;
                    } else {
                        end = -1;
                    }
                    // Only a remainder longer than 1024 characters is cut. Example: with 2000
                    // characters and the last space of the first window at index 1020, the piece
                    // is [0,1020), start becomes 1021, and the remaining 979 characters form the
                    // final piece.
                    if (length - start > 1024) {
                        // Keeps the last break in the window, so a piece spans at most 1024
                        // characters when the window has a break.
                        while (matcher.find()) {
                            end = matcher.start() + start;
                        }
                        if (end >= start) {
                            TextSplitter.trimWhitespace(text.subSequence(start, end));
                        } else {
                            // With no break in the window, the piece runs on to the first break
                            // after it, so an unbroken run of 3000 letters yields one
                            // 3000-character piece.
                            Matcher tailMatcher = pattern.matcher(text.subSequence(start + 1024, text.length()));
                            if (tailMatcher.find()) {
                                breakLength = tailMatcher.end() - tailMatcher.start();
                                end = tailMatcher.start() + start + 1024;
                            }
                            if (breakLength == 0 && start != 0) {
                                --start;
                            }
                            // With no later break either, the rest is added and start is set to
                            // length, so the final add below gets an empty range and adds nothing.
                            if (end < 0) {
                                TextSplitter.addIfNotBlank(list, text.subSequence(start, text.length()));
                                start = length;
                                break;
                            }
                        }
                        TextSplitter.addIfNotBlank(list, text.subSequence(start, end));
                        // Starting after end drops the break character itself from both pieces.
                        start = end + 1;
                        continue;
                    }
                }
                // Adds the remaining text of at most 1024 characters; empty input comes straight
                // here and adds nothing.
                TextSplitter.addIfNotBlank(list, text.subSequence(breakLength == 0 && start < length ? start - 1 : start, text.length()));
                return;
            }
        }
    }
}
