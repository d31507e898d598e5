/*
 * Extends the image enclosure with a separate media image view and a placeholder frame, both
 * inflated from R.layout.enclosure_media. The superclass constructor calls the overridden
 * initAttributes, which inflates that layout, binds both holders and reads the placeholder
 * gravity, size, corner radius and play-button attributes. A loaded bitmap goes to the media image
 * view, cropped and rounded when a radius is set, and the placeholder frame is hidden; resetImage
 * reverses that. The placeholder's gravity and size are written into its layout params at the
 * first layout that can take them.
 */
package ru.melvenor.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.Objects;

import ru.melvenor.app.DensityUtils;
import ru.melvenor.app.ImageResult;
import ru.melvenor.app.MediaHolder;
import ru.melvenor.app.R;

public class Enclosure extends EnclosureSimple {
    public ShapeableImageView mediaImageView;

    public FrameLayout placeholderLayout;
    public int gravity;
    public int mediaSize;
    public int cornerRadius;
    public boolean hasPlayButton;

    public boolean layoutSizeApplied;
    public MediaHolder mediaHolder;

    public Enclosure(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void setupViews(View view) {
        // This runs from initAttributes and again from the superclass's initAttributes; the bound
        // mediaHolder makes the second call return at once.
        if(mediaHolder!=null)
            return;
        LayoutInflater.from(getContext()).inflate(R.layout.enclosure_media, this);
        mediaHolder = MediaHolder.bind(this);

        // Binds the superclass holder to this view, which already holds the media layout, so
        // enclosure_simple is not inflated.
        super.setupViews(this);
    }

    @Override
    public final void initAttributes(AttributeSet attrs) {
        Context context = getContext();
        // Makes the superclass's resetImage leave the current drawable in place. It is set here
        // because this method already runs inside the superclass constructor.
        customPlaceholder = true;
        setupViews(null);
        super.initAttributes(attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.enclosure, 0, 0);
        gravity = a.getInt(R.styleable.enclosure_placeholderGravity, 0);
        mediaSize = a.getDimensionPixelSize(R.styleable.enclosure_mediaSize, DensityUtils.dpToPx(48));
        cornerRadius = a.getDimensionPixelSize(R.styleable.enclosure_mediaCornerRadius, 0);
        boolean hasPlayButton = a.getBoolean(R.styleable.enclosure_hasPlayButton, true);
        a.recycle();
        // The superclass's image view is forced to FIT_XY; the scale type from the attributes goes
        // to the media image view below.
        super.setScaleType(ImageView.ScaleType.FIT_XY);

        // A play button is kept only when the attribute allows it and the inflated layout contains
        // a stub or a button for it.
        hasPlayButton = hasPlayButton && (findViewById(R.id.viewStub)!=null || findViewById(R.id.play_button)!=null);
        this.hasPlayButton = hasPlayButton;

        mediaImageView = mediaHolder.imageView;
        placeholderLayout = mediaHolder.placeholder;

        mediaImageView.setScaleType(scaleType);
    }

    @Override
    public final void showPlaceholder() {
        super.showPlaceholder();
    }

    @Override
    public final void showBitmap(ImageResult imageResult, Bitmap bitmap) {
        Objects.requireNonNull(imageResult);
        Drawable drawable = null;
        if(cornerRadius > 0) {
            try {
                final ViewGroup.LayoutParams lp = getLayoutParams();
                final int heightParam = lp.height;
                final int widthParam = lp.width;
                final Bitmap fitted;
                // Fixed layout sizes crop the bitmap to exactly that size. Otherwise the measured
                // width is used and the height keeps the bitmap's proportions: a 1000×500 bitmap
                // in a 250 px wide view gives scale 4 and a 250×125 thumbnail. An unmeasured view
                // gets no thumbnail.
                if(heightParam>0 && widthParam>0) {
                    fitted = ThumbnailUtils.extractThumbnail(bitmap, widthParam, heightParam);
                } else if(getWidth() <= 0) {
                    fitted = null;
                } else {
                    int width = getWidth();
                    float scale = bitmap.getWidth() / (float) width;
                    int height = Math.round(bitmap.getHeight() / scale);
                    fitted = ThumbnailUtils.extractThumbnail(bitmap, width, height);
                }
                if(fitted != null) {
                    RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), fitted);
                    float radius = cornerRadius;
                    // apply the corner radius; the shader is only used for radii above 0.05
                    rounded.setCornerRadius(radius);
                    drawable = rounded;
                }
            } catch (Exception ignored) {
            }
        }
        // A null drawable, from a zero radius, an unmeasured view or any exception above, means
        // the bitmap is shown as it came.
        if(drawable == null)
            mediaImageView.setImageBitmap(bitmap);
        else
            mediaImageView.setImageDrawable(drawable);
        mediaImageView.setVisibility(View.VISIBLE);
        placeholderLayout.setVisibility(View.GONE);
    }

    @Override
    public final void resetImage() {
        super.resetImage();
        mediaImageView.setImageDrawable(null);
        mediaImageView.setVisibility(View.GONE);
        placeholderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The placeholder's params are rewritten only once, and only if they are FrameLayout
        // params; until then each layout tries again.
        if(!layoutSizeApplied) {
            ViewGroup.LayoutParams lp = placeholderLayout.getLayoutParams();
            if(lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) lp;
                fl.gravity = gravity;
                fl.height = fl.width = mediaSize;
                layoutSizeApplied = true;
                placeholderLayout.setLayoutParams(lp);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setImageResource(int resId) {
        // Targets the media image view rather than the superclass's image view, after clearing the
        // progress listener.
        setFinished(true);
        mediaImageView.setImageResource(resId);
    }
}
