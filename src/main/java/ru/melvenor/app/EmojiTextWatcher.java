/*
 * Watches an EditText and runs EmojiCompat over newly inserted characters so they get emoji spans.
 * When EmojiCompat has loaded, onTextChanged processes the inserted range at once. While it is
 * still loading, onTextChanged registers an init callback, which later calls reprocessEmojis to
 * process the whole text and restore the selection. Edits are skipped in edit mode, when disabled,
 * when EmojiCompat is not configured, and for deletions or non-Spannable text.
 */
package ru.melvenor.app;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

public final class EmojiTextWatcher implements TextWatcher {

    public final EditText editText;
    /**
     * Created on the first edit that arrives while loading and reused after that, so repeated
     * edits register the same callback object.
     */
    public EditTextInitCallback initCallback;
    public final boolean skipCheck;
    /**
     * When false, onTextChanged returns at once.
     */
    public boolean enabled;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        skipCheck = false;
        enabled = true;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // No-op
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if (editText.isInEditMode() || !enabled) {
            return;
        }
        if (!skipCheck && !EmojiCompat.isConfigured()) {
            return;
        }
        // before is the removed length and count the inserted length, so a pure deletion returns here.
        if (before > count || !(text instanceof Spannable)) {
            return;
        }
        // A failed or any other state drops the edit; only the loading and default states fall
        // through to register the callback.
        final int loadState = EmojiCompat.get().getLoadState();
        if (loadState != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            if (loadState == EmojiCompat.LOAD_STATE_LOADING || loadState == EmojiCompat.LOAD_STATE_DEFAULT) {
                // not loaded yet, handled below
            } else {
                return;
            }
        } else {
            // Only the inserted range is processed, e.g. 2 characters inserted at 5 give the range
            // 5 to 7.
            EmojiCompat.get().process((Spannable) text, start, start + count);
            return;
        }

        // Reprocess the text once loading has finished.
        if (initCallback == null) {
            initCallback = new EditTextInitCallback(editText);
        }
        EmojiCompat.get().registerInitCallback(initCallback);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // No-op
    }

    /**
     * Goes on only for a count of 1 and a non-null, attached view. The selection is read before
     * processing and set again afterwards, keeping whichever ends are non-negative.
     */
    public static void reprocessEmojis(EditText editText, int codepointsModified) {
        if (codepointsModified != 1 || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        final Editable text = editText.getEditableText();
        final int start = Selection.getSelectionStart(text);
        final int end = Selection.getSelectionEnd(text);
        EmojiCompat.get().process(text);
        // Restore the selection that was present before processing.
        if (0 <= start && 0 <= end) {
            Selection.setSelection(text, start, end);
        } else if (0 <= start) {
            Selection.setSelection(text, start);
        } else if (0 <= end) {
            Selection.setSelection(text, end);
        }
    }

    /**
     * Holds the EditText only weakly so the callback does not keep it alive.
     */
    public static final class EditTextInitCallback extends EmojiCompat.InitCallback {
        public final WeakReference<EditText> editTextRef;

        public EditTextInitCallback(EditText editText) {
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public final void onInitialized() {
            reprocessEmojis(editTextRef.get(), 1);
        }
    }
}
