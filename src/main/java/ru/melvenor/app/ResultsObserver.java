/*
 * Adapts the search screen's query box and its history into one RecyclerView list. The constructor
 * subscribes to the history LiveData, and onChanged swaps in the new list and redraws every row.
 * Position 0 is always the box, and position n shows history entry n-1. Typing writes the box's
 * text into the shared query LiveData. The search key, or a tap on a history row, passes the text
 * to ResultsBinder.submit.
 */
package ru.melvenor.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * The first section of the search screen: the query box, then the search history, latest first.
 * Tapping a past query submits it again.
 */
public class ResultsObserver extends RecyclerView.Adapter<BindingViewHolder> implements Observer<List<String>> {
    public final ResultsBinder binder;
    /**
     * Empty until the first history arrives, so the list starts with the box alone.
     */
    public List<String> history = Collections.emptyList();

    public ResultsObserver(LifecycleOwner owner, ResultsBinder binder) {
        this.binder = binder;
        // Observed with the owner's lifecycle: updates arrive only while the owner is started and
        // stop when it is destroyed.
        binder.results.history.observe(owner, this);
    }

    @Override
    public void onChanged(List<String> history) {
        this.history = history;
        // A full redraw also rebinds the box at position 0, which sets its text again from the
        // query.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 1 + history.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            SearchInputBinding binding = SearchInputBinding.inflate(inflater, parent, false);
            binding.input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Binding the kept query into a new box changes nothing (and runs during layout).
                    if (!s.toString().equals(binder.results.query.getValue())) binder.results.query.setValue(s.toString());
                }
            });
            // Only the search key submits; returning false for any other action leaves it to the
            // default handling.
            binding.input.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
                binder.submit(v.getText());
                return true;
            });
            return new BindingViewHolder(binding);
        }
        SearchHistoryBinding binding = SearchHistoryBinding.inflate(inflater, parent, false);
        BindingViewHolder holder = new BindingViewHolder(binding);
        binding.getRoot().setOnClickListener(v -> {
            // The position is read at click time. It is -1 while the row has no position, and 0
            // would be the box, so only positive positions map to history index position-1.
            int position = holder.getBindingAdapterPosition();
            if (position > 0) binder.submit(history.get(position - 1));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        // executePendingBindings applies the new value at once rather than on the next frame, so a
        // recycled row never shows its old text.
        holder.binding.setVariable(BR.data, position == 0 ? binder.results.query.getValue() : history.get(position - 1));
        holder.binding.executePendingBindings();
    }
}
