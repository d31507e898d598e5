/*
 * Abstract data-binding class for a content layout. It holds the layout's views, including a
 * nested header binding and an Enclosure. It also holds public variables for progress, the
 * article, the presenter and a live thumbnail result.
 */
package ru.melvenor.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import ru.melvenor.app.views.Enclosure;

public abstract class ContentBinding extends ViewDataBinding {
    public static final int UNSET = 0;

    public final ConstraintLayout rootLayout;
    public final ImageView imageView;
    public final HeaderBinding headerBinding;
    public final Enclosure enclosure;

    public final TextView titleView;

    public ProgressInfo progress;
    public Article article;
    public ArticlePresenter presenter;
    public LiveData<ImageResult> thumbnail;


    public ContentBinding(Object _bindingComponent, View _root, ConstraintLayout rootLayout, ImageView imageView,
                          HeaderBinding headerBinding, Enclosure enclosure, TextView titleView) {
        // The 2 given to ViewDataBinding is the number of local observable fields this binding
        // tracks.
        super(_bindingComponent, _root, 2);
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.headerBinding = headerBinding;
        this.enclosure = enclosure;
        this.titleView = titleView;
    }

}
