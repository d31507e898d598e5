/*
 * Resolves Android data-binding objects for this app's layouts. A layout resource id is first
 * mapped through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant. The root view's tag is then
 * checked against the expected "layout/<name>_0" string, and the matching binding class is built.
 * The View-array overload serves only view_vimeo, getLayoutId goes the other way from tag to
 * resource id, and convertBrIdToString names binding variable ids. The two static tables and the
 * switch must list the same layouts, or a view resolves in one direction but not the other.
 */
package ru.melvenor.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run 1 to 23 without gaps and never use 0, because SparseIntArray.get returns 0 for a
   * missing key and getDataBinder reads 0 as a layout this mapper does not know.
   */
  private static final int LAYOUT_H1TEXTVIEW = 1;

  private static final int LAYOUT_HOLDERHIGHLIGHT = 2;

  private static final int LAYOUT_HOLDERMETA = 3;

  private static final int LAYOUT_HOLDERMETACATEGORY = 4;

  private static final int LAYOUT_HOLDERSINGLE = 5;

  private static final int LAYOUT_HTMLAUTHORS = 6;

  private static final int LAYOUT_HTMLERROR = 7;

  private static final int LAYOUT_HTMLHEAD = 8;

  private static final int LAYOUT_HTMLIMAGE = 9;

  private static final int LAYOUT_HTMLSOURCE = 10;

  private static final int LAYOUT_HTMLSUBTITLE = 11;

  private static final int LAYOUT_HTMLTEXT = 12;

  private static final int LAYOUT_LOADERIMAGEVIEW = 13;

  private static final int LAYOUT_PARTAUTHOR = 14;

  private static final int LAYOUT_PARTDATE = 15;

  private static final int LAYOUT_SEARCHHISTORY = 16;

  private static final int LAYOUT_SEARCHINPUT = 17;

  private static final int LAYOUT_TAGCHIP = 18;

  private static final int LAYOUT_TAGSGROUP = 19;

  private static final int LAYOUT_VIEWVIMEO = 20;

  private static final int LAYOUT_VIMEO = 21;

  private static final int LAYOUT_VIMEOCONTROLPANEL = 22;

  private static final int LAYOUT_YOUTUBE = 23;

  /**
   * Maps each resource id to its local constant, with initial capacity 23 for the 23 entries
   * below. A new layout needs a constant, an entry here, a case in getDataBinder and a tag in
   * InnerLayoutIdLookup.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.h1_textview, LAYOUT_H1TEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_highlight, LAYOUT_HOLDERHIGHLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_meta, LAYOUT_HOLDERMETA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_meta_category, LAYOUT_HOLDERMETACATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_single, LAYOUT_HOLDERSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.html_authors, LAYOUT_HTMLAUTHORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.html_error, LAYOUT_HTMLERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.html_head, LAYOUT_HTMLHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.html_image, LAYOUT_HTMLIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.html_source, LAYOUT_HTMLSOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.html_subtitle, LAYOUT_HTMLSUBTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.html_text, LAYOUT_HTMLTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loader_image_view, LAYOUT_LOADERIMAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_author, LAYOUT_PARTAUTHOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.part_date, LAYOUT_PARTDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_history, LAYOUT_SEARCHHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_input, LAYOUT_SEARCHINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tag_chip, LAYOUT_TAGCHIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tags_group, LAYOUT_TAGSGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_vimeo, LAYOUT_VIEWVIMEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vimeo, LAYOUT_VIMEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vimeo_control_panel, LAYOUT_VIMEOCONTROLPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.youtube, LAYOUT_YOUTUBE);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.holder_meta gives 3, so case LAYOUT_HOLDERMETA builds HolderMetaBinding. A
    // resource id not put above gives 0, skips every check and ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag is what confirms that the view came from this layout. A known layout whose
      // view has no tag throws a RuntimeException rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own "_0" tag. A view passed with the right layout id but
      // another tag throws IllegalArgumentException, naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_H1TEXTVIEW: {
          if ("layout/h1_textview_0".equals(tag)) {
            return new MaterialTextViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for h1_textview is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERHIGHLIGHT: {
          if ("layout/holder_highlight_0".equals(tag)) {
            return new HolderHighlightBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_highlight is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERMETA: {
          if ("layout/holder_meta_0".equals(tag)) {
            return new HolderMetaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_meta is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERMETACATEGORY: {
          if ("layout/holder_meta_category_0".equals(tag)) {
            return new HolderMetaCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_meta_category is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERSINGLE: {
          if ("layout/holder_single_0".equals(tag)) {
            return new HolderSingleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_single is invalid. Received: " + tag);
        }
        case  LAYOUT_HTMLAUTHORS: {
          if ("layout/html_authors_0".equals(tag)) {
            return new HtmlAuthorsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for html_authors is invalid. Received: " + tag);
        }
        case  LAYOUT_HTMLERROR: {
          if ("layout/html_error_0".equals(tag)) {
            return new HtmlErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for html_error is invalid. Received: " + tag);
        }
        case  LAYOUT_HTMLHEAD: {
          if ("layout/html_head_0".equals(tag)) {
            return new HtmlHeadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for html_head is invalid. Received: " + tag);
        }
        case  LAYOUT_HTMLIMAGE: {
          if ("layout/html_image_0".equals(tag)) {
            return new HtmlImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for html_image is invalid. Received: " + tag);
        }
        case  LAYOUT_HTMLSOURCE: {
          if ("layout/html_source_0".equals(tag)) {
            return new HtmlSourceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for html_source is invalid. Received: " + tag);
        }
        case  LAYOUT_HTMLSUBTITLE: {
          if ("layout/html_subtitle_0".equals(tag)) {
            return new HtmlSubtitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for html_subtitle is invalid. Received: " + tag);
        }
        case  LAYOUT_HTMLTEXT: {
          if ("layout/html_text_0".equals(tag)) {
            // html_text is bound by TitleTextBinding, and h1_textview above by
            // MaterialTextViewBinding, so binding class names here do not always follow layout
            // names.
            return new TitleTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for html_text is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADERIMAGEVIEW: {
          if ("layout/loader_image_view_0".equals(tag)) {
            return new LoaderImageViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for loader_image_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTAUTHOR: {
          if ("layout/part_author_0".equals(tag)) {
            return new PartAuthorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for part_author is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTDATE: {
          if ("layout/part_date_0".equals(tag)) {
            return new PartDateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for part_date is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHHISTORY: {
          if ("layout/search_history_0".equals(tag)) {
            return new SearchHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_history is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHINPUT: {
          if ("layout/search_input_0".equals(tag)) {
            return new SearchInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_input is invalid. Received: " + tag);
        }
        case  LAYOUT_TAGCHIP: {
          if ("layout/tag_chip_0".equals(tag)) {
            return new TagChipBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tag_chip is invalid. Received: " + tag);
        }
        case  LAYOUT_TAGSGROUP: {
          if ("layout/tags_group_0".equals(tag)) {
            return new TagsGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tags_group is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIMEO: {
          if ("layout/view_vimeo_0".equals(tag)) {
            // view_vimeo bindings are built from a View array, so the single view is wrapped here
            // and this path matches the array overload below.
            return new ViewVimeoBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_vimeo is invalid. Received: " + tag);
        }
        case  LAYOUT_VIMEO: {
          if ("layout/vimeo_0".equals(tag)) {
            return new VimeoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for vimeo is invalid. Received: " + tag);
        }
        case  LAYOUT_VIMEOCONTROLPANEL: {
          if ("layout/vimeo_control_panel_0".equals(tag)) {
            return new VimeoControlPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for vimeo_control_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_YOUTUBE: {
          if ("layout/youtube_0".equals(tag)) {
            return new YoutubeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for youtube is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, so null means this
    // mapper has no binding for that layout.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array has no root view to read a tag from, so it yields null before any lookup.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the rest of the array is passed on unchecked to the
      // binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only view_vimeo is handled for multiple roots. Any other known layout id matches no case
      // and falls through to the null below.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWVIMEO: {
          if ("layout/view_vimeo_0".equals(tag)) {
            return new ViewVimeoBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_vimeo is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The list holds the base-adapters mapper from the data-binding library alongside this one, so
    // bindings it owns can also be found. Capacity 1 fits that single entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the "no layout" result, both for a null tag and for a tag not listed in
    // InnerLayoutIdLookup, such as "layout/missing_0".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was never put, for example 10, which
    // InnerBrLookup leaves out.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    /**
     * Binding variable ids to their names, where id 0 is "_all". Entries cover 0 to 9 and 11, and
     * the capacity of 11 matches those entries.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "articleTag");
      sKeys.put(2, "retry");
      sKeys.put(3, "thumbnail");
      sKeys.put(4, "listener");
      sKeys.put(5, "version");
      sKeys.put(6, "presenter");
      sKeys.put(7, "viewModel");
      sKeys.put(8, "progress");
      sKeys.put(9, "category");
      sKeys.put(11, "data");
    }
  }

  /**
   * The root tag of each layout, "layout/<name>_0", to its id: DataBindingUtil.bind(View) finds the
   * layout of a view this way.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      sKeys.put("layout/h1_textview_0", R.layout.h1_textview);
      sKeys.put("layout/holder_highlight_0", R.layout.holder_highlight);
      sKeys.put("layout/holder_meta_0", R.layout.holder_meta);
      sKeys.put("layout/holder_meta_category_0", R.layout.holder_meta_category);
      sKeys.put("layout/holder_single_0", R.layout.holder_single);
      sKeys.put("layout/html_authors_0", R.layout.html_authors);
      sKeys.put("layout/html_error_0", R.layout.html_error);
      sKeys.put("layout/html_head_0", R.layout.html_head);
      sKeys.put("layout/html_image_0", R.layout.html_image);
      sKeys.put("layout/html_source_0", R.layout.html_source);
      sKeys.put("layout/html_subtitle_0", R.layout.html_subtitle);
      sKeys.put("layout/html_text_0", R.layout.html_text);
      sKeys.put("layout/loader_image_view_0", R.layout.loader_image_view);
      sKeys.put("layout/part_author_0", R.layout.part_author);
      sKeys.put("layout/part_date_0", R.layout.part_date);
      sKeys.put("layout/search_history_0", R.layout.search_history);
      sKeys.put("layout/search_input_0", R.layout.search_input);
      sKeys.put("layout/tag_chip_0", R.layout.tag_chip);
      sKeys.put("layout/tags_group_0", R.layout.tags_group);
      sKeys.put("layout/view_vimeo_0", R.layout.view_vimeo);
      sKeys.put("layout/vimeo_0", R.layout.vimeo);
      sKeys.put("layout/vimeo_control_panel_0", R.layout.vimeo_control_panel);
      sKeys.put("layout/youtube_0", R.layout.youtube);
    }
  }
}
