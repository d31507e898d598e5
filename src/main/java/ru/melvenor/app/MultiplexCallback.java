package ru.melvenor.app;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

/**
 * Serves several callback interfaces; the expected type of target depends on the method called,
 * and a mismatch throws ClassCastException.
 */
public final class MultiplexCallback
        implements ContentCommitListener, DatabaseFunction, NodeVisitor,
        NavigationHelper.NavigationListener, CallbackRegistrar {
    public final int kind;
    public final Object target;

    public MultiplexCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void b(Node node, int depth) {

    }

    @Override
    public final void c(Node node, int depth) {
        // target must be a StringBuilder here.
        Element.L(node, (StringBuilder) this.target);
    }

    public final boolean onCommitContent(CommittedContent inputContentInfo, int flags, Bundle opts) {
        // target must be the View that receives the content.
        View view = (View) this.target;
        // flag 1 grants read permission on the content URI
        if (Build.VERSION.SDK_INT >= 25
                && (flags & 1) != 0) {
            try {
                inputContentInfo.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // If the permission cannot be granted, the content is refused.
                return false;
            }
            Object inputContentInfoObj = inputContentInfo.impl.unwrap();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // Copied so the caller's Bundle is not modified.
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo) inputContentInfoObj);
        }
        Object clip = new ClipData(inputContentInfo.impl.getDescription(), new ClipData.Item(inputContentInfo.impl.getContentUri()));
        ContentPayload.Builder builder;
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ContentPayload.PlatformBuilder((ClipData) clip, 2);
        } else {
            builder = new ContentPayload.CompatBuilder((ClipData) clip, 2);
        }
        builder.setLinkUri(inputContentInfo.impl.getLinkUri());
        builder.setExtras(opts);
        // A null result from receiveContent is taken as the content being fully accepted.
        return ViewSupport.receiveContent(view, builder.build()) == null;
    }

    @Override
    public final Object apply(Object p1) {
        // kind 1 runs target as a SQL string; any other kind treats target as a LocalDatabase.
        // Always returns null.
        switch (kind) {
            case 1: {
                String t = (String) this.target;

                SqlDatabase db = (SqlDatabase) p1;
                db.execSql(t);
                break;
            }
            default:
                LocalDatabase t = (LocalDatabase) this.target;

                SqlDatabase db = (SqlDatabase) p1;
                t.beginTransactionInternal();
        }
        return null;
    }

    @Override
    public final Object registerCallback(Object callback) {
        CallbackRegistry registry = (CallbackRegistry) this.target;
        RemoteCallback remoteCallback = (RemoteCallback) callback;

        synchronized (registry) {
            // Held weakly so the registry does not keep the callback alive; the random id is
            // returned as its key.
            String id = UUID.randomUUID().toString();
            ((ConcurrentHashMap) registry.callbacks).put(id, new WeakReference<>(remoteCallback));
            return id;
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ((MainActivity) this.target).onNavigationItemSelected(item);
        // Always reports the click as consumed.
        return true;
    }


}
