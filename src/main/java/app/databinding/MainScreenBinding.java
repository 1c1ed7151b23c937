/*
 * Holds one final field per view of a large screen layout, seventy-three fields counting the
 * FrameLayout root. inflate inflates R.layout.main_screen and hands the root to bind, which fills
 * fields with plain findViewById lookups instead of required-view checks, so a direct lookup that
 * finds nothing leaves a null field rather than throwing. Twenty-one arguments come from lookups,
 * one of them through BottomViewBinding.bind on the bottom_view child, and the other fifty-one are
 * literal null. Callers must null-check any field unless they know bind filled it from a view the
 * layout supplies.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.obvomex.baselibrary.composeview.AmsComposeView;
import com.obvomex.baselibrary.custompost.AMSPostListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.tabs.TabLayout;
import com.obdaria.moviesmafia.R;

/**
 * Binding for the main screen. It holds nested header views as a BottomViewBinding rather than as
 * loose fields, so those views are reached through bottomView.
 */
public final class MainScreenBinding implements ViewBinding {
  /**
   * Target of the FrameLayout cast in bind; a root of any other class fails there before any field
   * is set.
   */
  public final FrameLayout rootView;

  public final AmsComposeView composeView;

  public final AMSTitleBar titleBar;

  /**
   * Filled in bind by passing the view found under R.id.bottom_view to BottomViewBinding.bind, so
   * its value is whatever that method returns for the found view, or for null if the id is absent.
   */
  public final BottomViewBinding bottomView;

  /**
   * bind passes null for this field and the nine after it, through shareIcon; a non-null value
   * here can only come from calling the constructor directly.
   */
  public final Button actionButton;

  public final CardView topCard;

  public final CardView midCard;

  public final LinearLayout infoLayout;

  public final CardView bottomCard;

  public final ComposeView listComposeView;

  public final CardView sideCard;

  public final ImageView coverImage;

  public final ImageView thumbImage;

  public final ImageView shareIcon;

  /**
   * First lookup after that run of nulls: bind fills it from R.id.like_icon.
   */
  public final ImageView likeIcon;

  /**
   * bind leaves this field and the next three, through commentLayout, null.
   */
  public final LinearLayout tabsLayout;

  public final LinearLayout filterLayout;

  public final LinearLayout searchLayout;

  public final LinearLayout commentLayout;

  /**
   * Filled from R.id.rating_layout; the five fields that follow, footerLayout through scrollView,
   * are null after bind.
   */
  public final LinearLayout ratingLayout;

  public final LinearLayout footerLayout;

  public final LinearLayout sectionLayout;

  public final LinearLayout actionsLayout;

  public final LinearLayout contentLayout;

  /**
   * Null after bind; the scrolling container bind does look up is nestedScrollView.
   */
  public final NestedScrollView scrollView;

  /**
   * postList, progressBar and ratingBar are filled from post_list, progress_bar and rating_bar in
   * that order.
   */
  public final AMSPostListView postList;

  public final ProgressBar progressBar;

  public final RatingBar ratingBar;

  /**
   * Starts a run of eight null slots in bind that ends at bottomComposeView.
   */
  public final RelativeLayout mainLayout;

  public final RelativeLayout emptyLayout;

  public final RelativeLayout loadingLayout;

  public final RelativeLayout errorLayout;

  public final RecyclerView recycler;

  public final RecyclerView horizontalRecycler;

  public final RecyclerView gridRecycler;

  public final ComposeView bottomComposeView;

  /**
   * Looked up from refresh_layout; tabLayout and the four text views after it, through authorText,
   * stay null.
   */
  public final SwipeRefreshLayout refreshLayout;

  public final TabLayout tabLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView dateText;

  public final TextView authorText;

  /**
   * countText and inputField are the next two lookups; priceText through dividerBottom, nine
   * fields, stay null.
   */
  public final TextView countText;

  public final EditText inputField;

  public final TextView priceText;

  public final TextView statusText;

  public final TextView viewsText;

  public final TextView commentsText;

  public final TextView likesText;

  public final TextView excerptText;

  public final TextView linkText;

  public final View dividerTop;

  public final View dividerBottom;

  /**
   * Filled from R.id.pager; the ten fields after it, overlay through videoView, are null after
   * bind, so none of the three WebView fields is set by it.
   */
  public final ViewPager2 pager;

  public final View overlay;

  public final View shadow;

  public final View highlight;

  public final View spacer;

  public final View separator;

  public final View indicator;

  public final View badge;

  public final WebView webView;

  public final WebView htmlView;

  public final WebView videoView;

  /**
   * From here to the last field every argument in bind is a lookup: nested_scroll_view,
   * shimmer_compose_view, rv_variations, the cart controls and products_view.
   */
  public final NestedScrollView nestedScrollView;

  public final ComposeView shimmerComposeView;

  public final RecyclerView rvVariations;

  public final Button btnAddCart;

  public final RelativeLayout rlCartCount;

  public final ImageView ivMinus;

  public final ImageView ivPlus;

  public final TextView tvCartCount;

  public final TextView productsView;

  /**
   * Takes seventy-three arguments that must follow field order exactly. Many share a type (ten
   * LinearLayouts, fourteen TextViews, nine plain Views), so a null shifted by one position in
   * bind still compiles but moves every later view into the wrong field, or throws
   * ClassCastException once a found view meets a parameter of another class.
   */
  public MainScreenBinding(FrameLayout rootView, AmsComposeView composeView, AMSTitleBar titleBar,
      BottomViewBinding bottomView, Button actionButton, CardView topCard, CardView midCard,
      LinearLayout infoLayout, CardView bottomCard, ComposeView listComposeView, CardView sideCard,
      ImageView coverImage, ImageView thumbImage, ImageView shareIcon, ImageView likeIcon,
      LinearLayout tabsLayout, LinearLayout filterLayout, LinearLayout searchLayout,
      LinearLayout commentLayout, LinearLayout ratingLayout, LinearLayout footerLayout,
      LinearLayout sectionLayout, LinearLayout actionsLayout, LinearLayout contentLayout,
      NestedScrollView scrollView, AMSPostListView postList, ProgressBar progressBar,
      RatingBar ratingBar, RelativeLayout mainLayout, RelativeLayout emptyLayout,
      RelativeLayout loadingLayout, RelativeLayout errorLayout, RecyclerView recycler,
      RecyclerView horizontalRecycler, RecyclerView gridRecycler, ComposeView bottomComposeView,
      SwipeRefreshLayout refreshLayout, TabLayout tabLayout, TextView titleText,
      TextView subtitleText, TextView dateText, TextView authorText, TextView countText,
      EditText inputField, TextView priceText, TextView statusText, TextView viewsText,
      TextView commentsText, TextView likesText, TextView excerptText, TextView linkText,
      View dividerTop, View dividerBottom, ViewPager2 pager, View overlay, View shadow,
      View highlight, View spacer, View separator, View indicator, View badge, WebView webView,
      WebView htmlView, WebView videoView, NestedScrollView nestedScrollView,
      ComposeView shimmerComposeView, RecyclerView rvVariations, Button btnAddCart,
      RelativeLayout rlCartCount, ImageView ivMinus, ImageView ivPlus, TextView tvCartCount,
      TextView productsView) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.titleBar = titleBar;
    this.bottomView = bottomView;
    this.actionButton = actionButton;
    this.topCard = topCard;
    this.midCard = midCard;
    this.infoLayout = infoLayout;
    this.bottomCard = bottomCard;
    this.listComposeView = listComposeView;
    this.sideCard = sideCard;
    this.coverImage = coverImage;
    this.thumbImage = thumbImage;
    this.shareIcon = shareIcon;
    this.likeIcon = likeIcon;
    this.tabsLayout = tabsLayout;
    this.filterLayout = filterLayout;
    this.searchLayout = searchLayout;
    this.commentLayout = commentLayout;
    this.ratingLayout = ratingLayout;
    this.footerLayout = footerLayout;
    this.sectionLayout = sectionLayout;
    this.actionsLayout = actionsLayout;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.postList = postList;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
    this.mainLayout = mainLayout;
    this.emptyLayout = emptyLayout;
    this.loadingLayout = loadingLayout;
    this.errorLayout = errorLayout;
    this.recycler = recycler;
    this.horizontalRecycler = horizontalRecycler;
    this.gridRecycler = gridRecycler;
    this.bottomComposeView = bottomComposeView;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.authorText = authorText;
    this.countText = countText;
    this.inputField = inputField;
    this.priceText = priceText;
    this.statusText = statusText;
    this.viewsText = viewsText;
    this.commentsText = commentsText;
    this.likesText = likesText;
    this.excerptText = excerptText;
    this.linkText = linkText;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.pager = pager;
    this.overlay = overlay;
    this.shadow = shadow;
    this.highlight = highlight;
    this.spacer = spacer;
    this.separator = separator;
    this.indicator = indicator;
    this.badge = badge;
    this.webView = webView;
    this.htmlView = htmlView;
    this.videoView = videoView;
    this.nestedScrollView = nestedScrollView;
    this.shimmerComposeView = shimmerComposeView;
    this.rvVariations = rvVariations;
    this.btnAddCart = btnAddCart;
    this.rlCartCount = rlCartCount;
    this.ivMinus = ivMinus;
    this.ivPlus = ivPlus;
    this.tvCartCount = tvCartCount;
    this.productsView = productsView;
  }

  public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still applies the parent's LayoutParams; the manual
    // addView afterwards means parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.main_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, so the lookups do not depend
    // on attachment.
    return bind(root);
  }

  /**
   * Binds main_screen.xml (the product detail screen). Fields for views that layout does not hold
   * stay null.
   */
  public static MainScreenBinding bind(View root) {
    // Each findViewById result is typed by the constructor parameter it feeds, so a found view of
    // another class throws ClassCastException here, while an id with no view gives null. Worked
    // count: the root plus 21 lookups fill 22 of the 73 arguments and the remaining 51 are literal
    // null.
    return new MainScreenBinding((FrameLayout) root, root.findViewById(R.id.compose_view),
        root.findViewById(R.id.title_bar), BottomViewBinding.bind(root.findViewById(R.id.bottom_view)),
        null, null, null, null, null, null, null, null, null, null,
        root.findViewById(R.id.like_icon), null, null, null, null,
        root.findViewById(R.id.rating_layout), null, null, null, null, null,
        root.findViewById(R.id.post_list), root.findViewById(R.id.progress_bar),
        root.findViewById(R.id.rating_bar), null, null, null, null, null, null, null, null,
        root.findViewById(R.id.refresh_layout), null, null, null, null, null,
        root.findViewById(R.id.count_text), root.findViewById(R.id.input_field), null, null, null,
        null, null, null, null, null, null, root.findViewById(R.id.pager), null, null, null, null,
        null, null, null, null, null, null, root.findViewById(R.id.nested_scroll_view),
        root.findViewById(R.id.shimmer_compose_view), root.findViewById(R.id.rv_variations),
        root.findViewById(R.id.btn_add_cart), root.findViewById(R.id.rl_cart_count),
        root.findViewById(R.id.iv_minus), root.findViewById(R.id.iv_plus),
        root.findViewById(R.id.tv_cart_count), root.findViewById(R.id.products_view));
  }

  /**
   * Returns the FrameLayout stored from bind's cast, the same view inflate created.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }
}
