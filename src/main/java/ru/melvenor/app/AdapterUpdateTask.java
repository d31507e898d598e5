package ru.melvenor.app;

/**
 * Runs when a live article's new rows are diffed in: the former last row is bound again, since
 * rows of one type count as the same item. Kind 1 is the only kind.
 */
public final class AdapterUpdateTask implements Runnable {
    public final ContentAdapter adapter;
    public final int lastIndex;
    public final int kind;

    public AdapterUpdateTask(ContentAdapter adapter, int lastIndex, int kind) {
        this.adapter = adapter;
        this.lastIndex = lastIndex;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (lastIndex < adapter.getItemCount()) {
            adapter.notifyItemChanged(lastIndex);
        }
    }
}
