package ru.melvenor.app;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.navigation.Navigation;

/**
 * One article card of a list or of the highlights; a tap opens the article.
 */
public class ArticleViewHolder extends BindingViewHolder implements View.OnClickListener {
    // null while the row is a placeholder not yet loaded.
    public Article article;

    public ArticleViewHolder(ViewDataBinding binding) {
        super(binding);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (article == null) return;
        Bundle args = new Bundle();
        args.putLong("id", article._id);
        Navigation.findNavController(v).navigate(R.id.navigation_article, args);
    }
}
