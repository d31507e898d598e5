/*
 * RecyclerView adapter with at most two rows: a header text at position 0 and a group of tag chips
 * at position 1. Both rows are data-bound and tied to the activity's lifecycle, and the group row
 * also receives the view model. The adapter never notifies itself when tags is reassigned, so
 * callers must trigger a refresh.
 */
package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FragmentActivity activity;
    public final TagsViewModel viewModel;
    /**
     * Read by getItemCount and onBindViewHolder; assigned from outside the adapter.
     */
    public List<ArticleTag> tags;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BindingViewHolder viewHolder = (BindingViewHolder) holder;
        ViewDataBinding binding = viewHolder.binding;
        int bindingPosition = viewHolder.getBindingAdapterPosition();
        // The same BR.data variable gets the popular-tags string for the header row and the tag
        // list for the group row.
        binding.setVariable(BR.data, bindingPosition == 0 ? viewHolder.itemView.getResources().getString(R.string.popular_tags) : this.tags);
        binding.executePendingBindings();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding viewDataBinding;
        // View type 1, which getItemViewType gives every position other than 0, selects the chip
        // group; type 0 selects the header.
        if (viewType > 0) {
            TagsGroupBinding groupBinding = TagsGroupBinding.inflate(inflater, parent, false);
            viewDataBinding = groupBinding;
            groupBinding.setViewModel(this.viewModel);
        } else {
            // Inflated with a null parent, so the parent's layout params are not applied to the
            // header's root view.
            viewDataBinding = TextBindingBase.inflate(inflater, null, false);
        }
        viewDataBinding.setLifecycleOwner(this.activity);
        viewDataBinding.executePendingBindings();
        return new BindingViewHolder(viewDataBinding);
    }

    public TagsAdapter(FragmentActivity hostActivity, TagsViewModel tagsViewModel) {
        this.activity = hostActivity;
        this.viewModel = tagsViewModel;
    }

    @Override
    public final int getItemCount() {
        List<ArticleTag> list = this.tags;
        // A null or empty list hides both rows; otherwise there are exactly two.
        return (list == null || list.isEmpty()) ? 0 : 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
}
