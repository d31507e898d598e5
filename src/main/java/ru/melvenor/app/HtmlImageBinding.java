package ru.melvenor.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import ru.melvenor.app.views.EnclosureSimple;

/**
 * An image of the article: variable 11 is the loader's LiveData<ImageResult>, observed while the
 * lifecycle owner is started, and 8 the ProgressInfo its download reports into.
 */
public final class HtmlImageBinding extends SimpleBinding {
    public final EnclosureSimple enclosure;

    public HtmlImageBinding(DataBindingComponent component, View root) {
        super(component, root, 1, 1, null, BR.data, BR.progress);
        enclosure = (EnclosureSimple) views[0];
    }

    public static HtmlImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.html_image, parent, attachToParent);
    }

    @Override
    protected void bind(long flags) {
        if (changed(flags, 0)) {
            bindImage(0, enclosure);
        }
        // After the image: setTypedBitmap stops the progress bar once the load is done.
        if (changed(flags, 1)) {
            enclosure.setProgressListener((ProgressInfo) values[1]);
        }
    }
}
