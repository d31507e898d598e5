/*
 * A frame that shows a downloadable image with a progress bar, inflated from
 * R.layout.enclosure_simple unless a subclass binds its own layout. setTypedBitmap maps an
 * ImageResult's status to what the image view shows: the loader drawable at some level, the
 * placeholder level or the bitmap itself. setFinished drops the progress bar's listener once a
 * load ends. Subclasses override setupViews, initAttributes, showBitmap and resetImage to send
 * output to other views.
 */
package ru.melvenor.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;

import ru.melvenor.app.EnclosureSimpleHolder;
import ru.melvenor.app.ImageResult;
import ru.melvenor.app.ProgressInfo;
import ru.melvenor.app.R;

public class EnclosureSimple extends FrameLayout {
    /**
     * Indexed by the scaleType attribute's integer value, so the order must match that attribute's
     * values; the default of 3 selects FIT_CENTER.
     */
    public static final ImageView.ScaleType[] SCALE_TYPES = {
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE
    };

    public ProgressBarDownloaderSimple progressBar;
    public ShapeableImageView imageView;
    public ImageView.ScaleType scaleType;
    /**
     * When true, resetImage keeps the current drawable instead of restoring the loader drawable.
     */
    public boolean customPlaceholder;
    public int loaderId;
    public EnclosureSimpleHolder holder;

    public EnclosureSimple(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // initAttributes runs inside the constructor, so a subclass override runs before that
        // subclass's own field initializers.
        initAttributes(attrs);
    }
    public EnclosureSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        initAttributes(attrs);
    }

    public void setupViews(View view) {
        // Once a holder is bound, later calls return at once.
        if(this.holder!=null)
            return;
        EnclosureSimpleHolder binding;
        if(view==null) {
            LayoutInflater.from(getContext()).inflate(R.layout.enclosure_simple, this);
            binding = EnclosureSimpleHolder.bind(this);
        } else {
            // A view that is passed in is bound as it is, and nothing is inflated.
            binding = EnclosureSimpleHolder.bind(view);
        }
        this.holder = binding;
    }
    public void initAttributes(AttributeSet attrs) {
        Context context = getContext();
        setupViews(null);
        imageView = holder.imageView;
        progressBar = holder.progressBar;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.enclosure, 0, 0);
        loaderId = a.getResourceId(R.styleable.enclosure_placeholderDrawable, R.drawable.drawable_image_leveled);
        int scaleTypeId = a.getInt(R.styleable.enclosure_scaleType, 3);
        // The attribute value must lie between 0 and 7 to index SCALE_TYPES.
        scaleType = SCALE_TYPES[scaleTypeId];
        a.recycle();
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(scaleType);
        imageView.setImageResource(loaderId);
    }

    public void showPlaceholder() {
        imageView.setImageLevel(4);
        setFinished(true);
    }
    public void showBitmap(ImageResult imageResult, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
    public void resetImage() {
        if(!customPlaceholder)
            imageView.setImageResource(loaderId);
        imageView.setImageLevel(0);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setTypedBitmap(ImageResult imageResult) {
        // A null result clears the listener and returns the view to its reset state.
        if(imageResult==null) {
            setProgressListener(null);
            setFinished(true);
            resetImage();
            return;
        }
        switch (imageResult.status) {
            // Unstarted or loading results keep the progress listener and show the reset image.
            case 0:
            case ImageResult.LOADING:
                setFinished(false);
                resetImage();
                break;
            case ImageResult.ERROR:
                setFinished(true);
                resetImage();
                imageView.setImageLevel(2);
                setFinished(true);
                break;
            case 3:
                setFinished(true);
                imageView.setImageLevel(3);
                setFinished(true);
                break;
            // NO_IMAGE falls into the next case. Its status is not 10000, so it ends in
            // showPlaceholder, which sets level 4.
            case ImageResult.NO_IMAGE:
                setFinished(true);
                // fall through
            case 10000:
                // Only a status of exactly 10000 takes this branch: the view is reset, then set to
                // level 10000.
                if(imageResult.status==10000) {
                    setFinished(true);
                    resetImage();
                    imageView.setImageLevel(10000);
                    setFinished(true);
                    break;
                }
                showPlaceholder();
                break;
            case 5:
                setFinished(true);
                imageView.setImageLevel(5);
                setFinished(true);
                break;
            case ImageResult.LOADED:
                setFinished(true);
                Bitmap bitmap = imageResult.bitmap;
                // A loaded result without a bitmap is treated like a missing image.
                if(bitmap==null) {
                    showPlaceholder();
                    break;
                }
                showBitmap(imageResult, bitmap);
                break;
            // Any other status leaves both the view and the listener untouched.
            default:
                break;
        }
    }
    public void setScaleType(ImageView.ScaleType type) {
        imageView.setScaleType(type);
    }

    public void setFinished(boolean isFinished) {
        // A load still running keeps its progress listener.
        if(isFinished)
            progressBar.setProgressListener(null);
    }
    public void setImageResource(int resId) {
        setFinished(true);
        imageView.setImageResource(resId);
    }

    public void setLoaderId(int loaderId) {
        this.loaderId = loaderId;
    }
    public void setProgressListener(ProgressInfo progress) {
        progressBar.setProgressListener(progress);
    }
}
