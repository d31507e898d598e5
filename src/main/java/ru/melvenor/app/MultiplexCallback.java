/*
 * Adapter whose interface methods each cast target to the type they need. head expects a
 * StringBuilder, onCommitContent a View, apply a String or a RoomDatabase depending on kind,
 * registerCallback a ConcurrentHashMap, and onNavigationItemSelected a MainActivity. A target of
 * the wrong type throws ClassCastException in that method. kind is read only by apply.
 */
package ru.melvenor.app;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.arch.core.util.Function;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.material.navigation.NavigationBarView;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

public final class MultiplexCallback
        implements InputConnectionCompat.OnCommitContentListener, Function<Object, Object>, NodeVisitor,
        NavigationBarView.OnItemSelectedListener {
    /**
     * Selects the branch in apply; 1 runs SQL and every other value starts a transaction.
     */
    public final int kind;
    public final Object target;

    public MultiplexCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void tail(Node node, int depth) {

    }

    /**
     * Collects text in document order, e.g. "a<br>b" becomes "a\nb" in the builder; tail adds
     * nothing.
     */
    @Override
    public final void head(Node node, int depth) {
        StringBuilder accum = (StringBuilder) this.target;
        // the body of jsoup's private Element.appendWholeText
        if (node instanceof TextNode) {
            accum.append(((TextNode) node).getWholeText());
        } else if (node.nameIs("br")) {
            accum.append("\n");
        }
    }

    /**
     * Turns content committed by an input method into a ContentInfoCompat and offers it to the
     * view.
     */
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        View view = (View) this.target;
        // flag 1 grants read permission on the content URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                // If the read permission cannot be granted, the content is refused by returning
                // false.
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Object inputContentInfoObj = inputContentInfo.unwrap();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // Copying the bundle keeps the caller's opts unchanged when the extra is added.
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo) inputContentInfoObj);
        }
        ClipData clip = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(inputContentInfo.getLinkUri());
        builder.setExtras(opts);
        // performReceiveContent returns what the view did not consume, so a null result means all
        // content was taken and true is returned.
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    @Override
    public final Object apply(Object input) {
        // kind 1 runs target as a SQL string; any other kind treats target as a RoomDatabase.
        // Always returns null.
        switch (kind) {
            case 1: {
                String sql = (String) this.target;

                SupportSQLiteDatabase db = (SupportSQLiteDatabase) input;
                db.execSQL(sql);
                break;
            }
            default:
                RoomDatabase database = (RoomDatabase) this.target;

                SupportSQLiteDatabase db = (SupportSQLiteDatabase) input;
                database.beginTransaction();
        }
        return null;
    }

    /**
     * Stores the callback under a fresh random UUID through a WeakReference, so the entry does not
     * keep the callback reachable, and returns the id as the key for later lookups.
     */
    public final Object registerCallback(Object callback) {
        // target is the registry's map of callbacks itself.
        ConcurrentHashMap registry = (ConcurrentHashMap) this.target;
        Object remoteCallback = callback;

        synchronized (registry) {
            String id = UUID.randomUUID().toString();
            registry.put(id, new WeakReference<>(remoteCallback));
            return id;
        }
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        ((MainActivity) this.target).onNavigationItemSelected(item);
        // Returning true tells NavigationBarView to show the item as selected.
        return true;
    }


}
