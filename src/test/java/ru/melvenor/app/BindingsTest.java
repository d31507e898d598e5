/*
 * Checks the generated data-binding classes under Robolectric. Each layout must inflate into its
 * expected binding class, and variables set on a binding must reach its views. Image results held
 * in LiveData must switch an enclosure between picture, placeholder and progress bar. setUp builds
 * a fresh activity for every test, which supplies the inflater and a detached parent. Views change
 * only after executePendingBindings, so each assertion follows that call.
 */
package ru.melvenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Rebuilt before each test; bindings that observe LiveData use it as their lifecycle owner,
     * and setup() drives it through create, start and resume.
     */
    FragmentActivity activity;
    LayoutInflater inflater;
    FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        inflater = activity.getLayoutInflater();
        // Gives inflated layouts their layout params; with attachToRoot false it stays empty.
        parent = new FrameLayout(activity);
    }

    @Test
    public void everyLayoutInflatesIntoItsBinding() {
        // Flat pairs: a layout id at an even index, then the binding class it must produce.
        // assertSame needs the exact runtime class, not a supertype, so tags_group is paired with
        // TagsGroupBindingImpl even though later code inflates it through TagsGroupBinding.
        Object[] expected = {
                R.layout.h1_textview, MaterialTextViewBinding.class, R.layout.holder_highlight, HolderHighlightBinding.class,
                R.layout.holder_meta, HolderMetaBinding.class, R.layout.holder_meta_category, HolderMetaCategoryBinding.class,
                R.layout.holder_single, HolderSingleBinding.class, R.layout.html_authors, HtmlAuthorsBinding.class,
                R.layout.html_error, HtmlErrorBinding.class, R.layout.html_head, HtmlHeadBinding.class,
                R.layout.html_image, HtmlImageBinding.class, R.layout.html_source, HtmlSourceBinding.class,
                R.layout.html_subtitle, HtmlSubtitleBinding.class, R.layout.html_text, TitleTextBinding.class,
                R.layout.loader_image_view, LoaderImageViewBinding.class, R.layout.part_author, PartAuthorBinding.class,
                R.layout.part_date, PartDateBinding.class, R.layout.search_history, SearchHistoryBinding.class,
                R.layout.search_input, SearchInputBinding.class, R.layout.tag_chip, TagChipBinding.class,
                R.layout.tags_group, TagsGroupBindingImpl.class, R.layout.vimeo, VimeoBinding.class,
                R.layout.vimeo_control_panel, VimeoControlPanelBinding.class, R.layout.youtube, YoutubeBinding.class,
        };
        // Steps by two, so the array length must stay even.
        for (int i = 0; i < expected.length; i += 2) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) expected[i], parent, false);
            assertSame(expected[i + 1], binding.getClass());
            // Runs every layout's binding expressions with no variables set, so any expression
            // that fails on unset data fails here.
            binding.executePendingBindings();
        }
        // A merge layout is bound from the views it added.
        assertSame(ViewVimeoBinding.class, DataBindingUtil.inflate(inflater, R.layout.view_vimeo, parent, true).getClass());
        // Included layouts get their own bindings, and a plain inflated view is bound by its tag.
        HolderSingleBinding card = HolderSingleBinding.inflate(inflater, parent, false);
        // headerBinding is the binding of a layout included in holder_single, so it has its own
        // generated class.
        assertSame(HolderMetaBinding.class, card.headerBinding.getClass());
        // bind() is given a view that was inflated without DataBindingUtil and still finds its
        // binding class.
        assertSame(PartDateBinding.class, DataBindingUtil.bind(inflater.inflate(R.layout.part_date, parent, false)).getClass());
        // Ties the raw id 11, which variablesReachTheViews passes to setVariable, to the variable
        // name "data".
        assertEquals("data", DataBindingUtil.convertBrIdToString(11));
    }

    @Test
    public void variablesReachTheViews() {
        // Records every tag that reaches the click handler.
        List<ArticleTag> clicked = new ArrayList<>();
        TagsGroupBinding group = TagsGroupBinding.inflate(inflater, parent, false);
        // The view model is given as a method reference, so a chip click appends its ArticleTag to
        // clicked.
        group.setViewModel(clicked::add);
        // A tag without a slug gets no chip.
        group.setVariable(11, Arrays.asList(tag("a"), tag("b"), tag("c"), tag("")));
        group.executePendingBindings();
        // Runs any work the binding posted to the main looper before the chips are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, group.chipGroup.getChildCount());
        // Child 1 is the chip for "b"; tag() made its text "tag b".
        TagChipBinding chip = DataBindingUtil.getBinding(group.chipGroup.getChildAt(1));
        chip.executePendingBindings();
        assertEquals("tag b", chip.chip.getText().toString());
        // The click must reach the view model, so the first recorded tag is "b".
        chip.chip.performClick();
        assertEquals("b", clicked.get(0).slug);

        HtmlTextBinding text = HtmlTextBinding.inflate(inflater, parent, false);
        // An empty string hides the title view; the non-empty value that follows shows it with
        // that text.
        text.setVariable(11, "");
        text.executePendingBindings();
        assertEquals(View.GONE, text.titleView.getVisibility());
        text.setVariable(11, "Body");
        text.executePendingBindings();
        assertEquals(View.VISIBLE, text.titleView.getVisibility());
        assertEquals("Body", text.titleView.getText().toString());
    }

    @Test
    public void enclosureShowsTheLoadedBitmapOrThePlaceholder() {
        HolderSingleBinding card = HolderSingleBinding.inflate(inflater, parent, false);
        // Without a lifecycle owner the binding would not observe the thumbnail LiveData, and
        // later setValue calls would not reach the views.
        card.setLifecycleOwner(activity);
        Article article = new Article();
        article.title = "Title";
        // Starts with a result numbered 1 and no bitmap, and the picture view must be hidden.
        MutableLiveData<ImageResult> image = new MutableLiveData<>(new ImageResult(1, null));
        card.setVariable(BR.data, article);
        card.setVariable(BR.thumbnail, image);
        card.executePendingBindings();
        assertEquals("Title", card.titleView.getText().toString());
        assertEquals(View.GONE, card.enclosure.mediaImageView.getVisibility());

        // A 200x100 bitmap makes the picture visible and hides the placeholder.
        image.setValue(new ImageResult(6, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        card.executePendingBindings();
        assertEquals(View.VISIBLE, card.enclosure.mediaImageView.getVisibility());
        assertEquals(View.GONE, card.enclosure.placeholderLayout.getVisibility());
        // The card's corner radius rounds the picture.
        assertTrue(card.enclosure.mediaImageView.getDrawable() instanceof RoundedBitmapDrawable);

        // A result numbered 2 with no bitmap brings the placeholder back; its image drawable's
        // level must equal that number, 2.
        image.setValue(new ImageResult(2, null));
        card.executePendingBindings();
        assertEquals(View.GONE, card.enclosure.mediaImageView.getVisibility());
        assertEquals(View.VISIBLE, card.enclosure.placeholderLayout.getVisibility());
        assertEquals(2, card.enclosure.imageView.getDrawable().getLevel());
    }

    @Test
    public void imageBarFollowsTheDownloadUntilItEnds() {
        // Bound before it is attached, as a list binds its rows.
        HtmlImageBinding row = HtmlImageBinding.inflate(inflater, parent, false);
        // Same reason as in the enclosure test: the binding observes LiveData only with an owner.
        row.setLifecycleOwner(activity);
        // The image starts as LOADING with no bitmap.
        MutableLiveData<ImageResult> image = new MutableLiveData<>(new ImageResult(ImageResult.LOADING, null));
        ProgressInfo progress = new ProgressInfo();
        row.setVariable(BR.data, image);
        row.setVariable(BR.progress, progress);
        row.executePendingBindings();
        // The binding hands this same ProgressInfo to the enclosure's progress bar.
        assertSame(progress, row.enclosure.progressBar.progressInfo);
        // A load still running keeps the bar.
        image.setValue(new ImageResult(ImageResult.LOADING, null));
        row.executePendingBindings();
        assertSame(progress, row.enclosure.progressBar.progressInfo);
        assertEquals(View.VISIBLE, row.enclosure.progressBar.indicator.getVisibility());
        // An ERROR result detaches the ProgressInfo, leaving null.
        image.setValue(new ImageResult(ImageResult.ERROR, null));
        row.executePendingBindings();
        assertNull(row.enclosure.progressBar.progressInfo);
    }

    /**
     * The display text is "tag " plus the slug, so chip text can be checked against it.
     */
    static ArticleTag tag(String slug) {
        ArticleTag tag = new ArticleTag();
        tag.slug = slug;
        tag.tag = "tag " + slug;
        return tag;
    }
}
