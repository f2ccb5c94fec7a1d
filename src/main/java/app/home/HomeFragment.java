/*
 * Shows a three-column grid of category tiles that animates in from the bottom. onCreateView
 * inflates the layout and keeps the root's context and the grid view. It builds one CategoryItem
 * per entry of the titles array, with the color and icon at the same index, and gives the list to
 * CategoryAdapter. Tapping a tile sends that item's index through the listener to
 * CategoryClickHandler. The repository whose context reads these resources is created lazily on
 * first use.
 */
package app.home;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.simple.idealist.henryw.wisdomread.MyApp;
import com.simple.idealist.henryw.wisdomread.R;
import com.simple.idealist.henryw.wisdomread.widget.GridRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import category.CategoryItem;
import app.data.DetailRepository;
import com.github.houbb.opencc4j.util.ZhConverterUtil;

public final class HomeFragment extends Fragment {
  public static final int INITIAL_POSITION = 0;

  /**
   * The first getValue runs CategoryRepoInitializer and caches the DetailRepository it returns;
   * later reads get that same instance.
   */
  public final kotlin.Lazy categories$delegate = kotlin.LazyKt.lazy(new CategoryRepoInitializer());

  /**
   * Null until onCreateView assigns the inflated root's context; every read below checks it first.
   */
  public Context context;

  public GridRecyclerView recyclerView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    m2.Intrinsics.g(inflater, "inflater");
    // The view is not attached to container because the fragment returns it and the framework adds
    // it.
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    Context rootContext = view.getContext();
    m2.Intrinsics.f(rootContext, "root.context");
    this.context = rootContext;
    View listView = view.findViewById(R.id.recyclerView);
    m2.Intrinsics.f(listView, "root.findViewById(R.id.recyclerView)");
    this.recyclerView = (GridRecyclerView) listView;
    // Each field is read again and null-checked before use. A null drops to the matching
    // m2.Intrinsics.j call and throw null further down, so the method never returns a half-built
    // view.
    Context animationContext = this.context;
    if (animationContext != null) {
      Context context = animationContext;
      LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context,
          R.anim.grid_layout_animation_from_bottom);
      m2.Intrinsics.f(controller, "loadLayoutAnimation(\n   \u2026          resId\n        )");
      GridRecyclerView animatedList = this.recyclerView;
      if (animatedList != null) {
        animatedList.setLayoutAnimation(controller);
        GridRecyclerView managedList = this.recyclerView;
        if (managedList != null) {
          Context gridContext = this.context;
          if (gridContext != null) {
            // Three spans per row, so item i sits in row i/3 and column i%3; item 7 is in row 2,
            // column 1.
            managedList.setLayoutManager(new GridLayoutManager(gridContext, 3));
            GridRecyclerView adaptedList = this.recyclerView;
            if (adaptedList != null) {
              // First access builds the repository through requireContext, so the fragment must be
              // attached at this point.
              DetailRepository repository = (DetailRepository) this.categories$delegate.getValue();
              Objects.requireNonNull(repository);
              ArrayList<CategoryItem> list = new ArrayList<>();
              // Titles, colors and icons are read at the same index, so entry i of each array
              // describes one category. The loop count comes from titles alone.
              TypedArray titles = repository.context.getResources().obtainTypedArray(R.array.titles);
              m2.Intrinsics.f(titles, "context.resources.obtainTypedArray(R.array.titles)");
              TypedArray colors = repository.context.getResources().obtainTypedArray(R.array.cate_colors);
              m2.Intrinsics.f(colors, "context.resources.obtain\u2026rray(R.array.cate_colors)");
              TypedArray icons = repository.context.getResources().obtainTypedArray(R.array.cate_icons);
              m2.Intrinsics.f(icons, "context.resources.obtain\u2026Array(R.array.cate_icons)");
              int length = titles.length();
              for (int i = 0; i < length; i++) {
                String title = titles.getString(i);
                // A missing title becomes an empty string, so every item gets a non-null title.
                if (title == null) {
                  title = "";
                }
                Context repositoryContext = repository.context;
                m2.Intrinsics.g(repositoryContext, "context");
                // MyApp.locale, when set, takes precedence over the system locale. Otherwise API
                // 24 and later use the first locale in the configuration's list, and older
                // versions use the single locale field.
                Locale appLocale = MyApp.locale;
                String country;
                if (appLocale != null) {
                  country = appLocale.getCountry();
                } else {
                  int sdk = Build.VERSION.SDK_INT;
                  Configuration configuration = repositoryContext.getResources().getConfiguration();
                  country = (sdk >= 24 ? configuration.getLocales().get(0) : configuration.locale).getCountry();
                }
                // Titles are converted to traditional script for Hong Kong and Taiwan.
                if (!TextUtils.isEmpty(country)
                    && (country.equals("HK") || country.equals("TW"))) {
                  title = ZhConverterUtil.toTraditional(title);
                  m2.Intrinsics.f(title, "toTraditional(s)");
                }
                // The loop index becomes the item's index, which a tap later sends to
                // DetailActivity as "type".
                CategoryItem item = new CategoryItem(i, title);
                // An entry without a color gets #6F4887, and one without an icon gets resource id
                // 0.
                item.color = colors.getColor(i, Color.parseColor("#6F4887"));
                item.iconRes = icons.getResourceId(i, 0);
                list.add(item);
              }
              // All three TypedArrays are recycled only after the loop has read every entry; they
              // must not be read after this.
              titles.recycle();
              colors.recycle();
              icons.recycle();
              CategoryClickHandler categoryClickHandler = new CategoryClickHandler(this);
              adaptedList.setAdapter(new CategoryAdapter(list, categoryClickHandler));
              return view;
            }
            m2.Intrinsics.j("mRecyclerView");
            throw null;
          }
          m2.Intrinsics.j("mContext");
          throw null;
        }
        m2.Intrinsics.j("mRecyclerView");
        throw null;
      }
      m2.Intrinsics.j("mRecyclerView");
      throw null;
    }
    m2.Intrinsics.j("mContext");
    throw null;
  }

  /**
   * Binds each CategoryItem to an item_category row. It reads the list passed to the constructor
   * directly, so changes to that list show only once the adapter is notified.
   */
  public static final class CategoryAdapter extends RecyclerView.Adapter {
    public final List<CategoryItem> items;

    public final OnCategoryClickListener listener;

    public CategoryAdapter(List<CategoryItem> items, OnCategoryClickListener listener) {
      this.items = items;
      this.listener = listener;
    }

    @Override
    public int getItemCount() {
      return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder creates only CategoryViewHolder instances.
      CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
      m2.Intrinsics.g(viewHolder, "holder");
      CategoryItem categoryItem = this.items.get(position);
      TextView textView = viewHolder.titleView;
      String title = categoryItem.title;
      textView.setText(title);
      ImageView imageView = viewHolder.thumbnail;
      int color = categoryItem.color;
      imageView.setBackgroundColor(color);
      // An icon id of 0 clears the icon view's background instead of showing an image.
      viewHolder.iconView.setBackgroundResource(categoryItem.iconRes);
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      m2.Intrinsics.g(parent, "p0");
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
      m2.Intrinsics.f(view, "view");
      return new CategoryViewHolder(view);
    }

    public interface OnCategoryClickListener {
      void onItemClick(int type);
    }

    /**
     * Looks up the title, background and icon views once per row so binding does no view search.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      public final TextView titleView;

      public final ImageView thumbnail;

      public final ImageView iconView;

      public CategoryViewHolder(View itemView) {
        super(itemView);
        View view = itemView.findViewById(R.id.tv);
        m2.Intrinsics.f(view, "view.findViewById(R.id.tv)");
        this.titleView = (TextView) view;
        view = itemView.findViewById(R.id.iv);
        m2.Intrinsics.f(view, "view.findViewById(R.id.iv)");
        this.thumbnail = (ImageView) view;
        view = itemView.findViewById(R.id.icon);
        m2.Intrinsics.f(view, "view.findViewById(R.id.icon)");
        this.iconView = (ImageView) view;
        // The holder is the whole row's click listener, so a tap anywhere on the row reaches
        // onClick.
        itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View view) {
        // The item's stored index is sent, not the row position; the two match because items are
        // built in index order.
        CategoryAdapter.this.listener.onItemClick(
          CategoryAdapter.this.items.get(getAdapterPosition()).index);
      }
    }
  }

  /**
   * Zero-argument function that the lazy delegate runs to build the repository. As an inner class
   * it reaches the enclosing fragment's context.
   */
  public final class CategoryRepoInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public CategoryRepoInitializer() {
      super(0);
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so the lazy
     * value must first be read while attached.
     */
    @Override
    public Object invoke() {
      // Each call to invoke() builds a new DetailRepository.
      return new DetailRepository(HomeFragment.this.requireContext());
    }
  }
}
