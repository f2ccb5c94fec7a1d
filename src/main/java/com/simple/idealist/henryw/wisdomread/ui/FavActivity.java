/*
 * Shows the favourites list, reading its rows straight from the FavViewModel `items` LiveData
 * through an inner RecyclerView adapter and toggling an empty-state image. onCreate binds the
 * views, the adapter, the click handling and an ItemsObserver, then launches refreshFavorites on
 * the main dispatcher. onResume launches refreshItem in GlobalScope, and onDestroy cancels both
 * jobs. Tapping a row at position 1 or higher records the selection in the view model and opens
 * DetailActivity with that record. Each field filled in onCreate is null-checked before use,
 * followed by `throw null` when it is still unset.
 */
package com.simple.idealist.henryw.wisdomread.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.simple.idealist.henryw.wisdomread.MyApp;
import com.simple.idealist.henryw.wisdomread.R;
import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

import app.ui.base.BaseAdActivity;

import app.splash.FavRefreshCoroutineKt;
import favorite.HolderClickListener;
import favorite.ItemsObserver;
import app.splash.RefreshItemCoroutineKt;

import app.data.ItemRecord;
import app.data.DetailRepository;

import app.util.SpacingDecoration;
import app.util.ThrottledClickListener;

import viewmodel.FavViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import java.util.List;
import java.util.Locale;

public final class FavActivity extends BaseAdActivity {
    /**
     * Assigned in onCreate; the click listener, the adapter and updateEmptyState all read it with
     * a null check.
     */
    public FavViewModel favViewModel;
    public ImageView emptyImage;
    /**
     * Launched in onCreate and cancelled in onDestroy, together with refreshJob from onResume.
     */
    public Job loadJob;
    public Job refreshJob;
    public RecyclerView recyclerView;
    /**
     * Value 0 matches the view type that onBindViewHolder fills with text and that gets a click
     * listener.
     */
    public static final int ITEM_TYPE;

    static {
        ITEM_TYPE = 0;
    }

    public FavAdapter adapter;

    /**
     * The constructor stores only the Lazy. DetailRepository is built with this activity the first
     * time lazyRepository's value is read.
     */
    public FavActivity() {
        final class RepositoryInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                return new DetailRepository(FavActivity.this);
            }

            public RepositoryInitializer() {
                super(0);
            }
        }
        lazyRepository = kotlin.LazyKt.lazy(new RepositoryInitializer());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to this activity, so the same FavViewModel instance is returned
        // across configuration changes.
        favViewModel = new ViewModelProvider(this).get(FavViewModel.class);
        View findViewById = findViewById(R.id.iv_empty);
        m2.Intrinsics.f(findViewById, "findViewById(R.id.iv_empty)");
        emptyImage = (ImageView) findViewById;
        View foundList = findViewById(R.id.recyclerView);
        m2.Intrinsics.f(foundList, "findViewById<RecyclerView>(R.id.recyclerView)");
        recyclerView = (RecyclerView) foundList;

        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Position 0 never opens details. With three items, only taps on positions 1 and 2
                // go on.
                if (pos >= 1) {
                    if (favViewModel == null) {
                        m2.Intrinsics.j("favViewModel");
                        throw null;
                    }
                    List<ItemRecord> data = favViewModel.items.getValue();
                    if (data != null) {
                        // The list is read again at click time; get(pos) throws if it now holds
                        // pos or fewer items.
                        ItemRecord itemRecord = data.get(pos);
                        if (favViewModel == null) {
                            m2.Intrinsics.j("favViewModel");
                            throw null;
                        }

                        // Position and uid are stored before DetailActivity starts, so the view
                        // model already holds the selection when the detail screen opens.
                        favViewModel.selectedPosition.setValue(pos);
                        if (favViewModel == null) {
                            m2.Intrinsics.j("favViewModel");
                            throw null;
                        }

                        favViewModel.selectedUid.setValue(itemRecord.uid);
                        Context context = getContext();
                        Intent intent = new Intent(context, DetailActivity.class);
                        // The whole record travels as the "entity" extra.
                        intent.putExtra("entity", itemRecord);
                        context.startActivity(intent);
                    }
                }
            }
        };

        adapter = new FavAdapter(itemClickListener);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            m2.Intrinsics.j("recyclerView");
            throw null;
        }

        recyclerView.setAdapter(adapter);
        ViewGroup animatedList = this.recyclerView;
        if (animatedList == null) {
            m2.Intrinsics.j("recyclerView");
            throw null;
        }
        // The list slides up from the bottom as the screen appears.
        animatedList.setAnimation(AnimationUtils.loadAnimation(this, R.anim.commons_slide_bottom_to_up));
        RecyclerView managedList = this.recyclerView;
        if (managedList == null) {
            m2.Intrinsics.j("recyclerView");
            throw null;
        }
        getContext();
        // Orientation 1 is vertical and false means not reversed.
        managedList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        RecyclerView decoratedList = this.recyclerView;
        if (decoratedList == null) {
            m2.Intrinsics.j("recyclerView");
            throw null;
        }
        Context context = getContext();
        decoratedList.addItemDecoration(new SpacingDecoration(context, 0.0F, 5.0F, 0.0F, 2.0F));
        if (favViewModel == null) {
            m2.Intrinsics.j("favViewModel");
            throw null;
        }
        // The observer is bound to this activity's lifecycle, so it stops receiving list updates
        // once the activity is destroyed.
        favViewModel.items.observe(this, new ItemsObserver(this));
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // The scope is a fresh one on the main dispatcher and is not tied to the lifecycle, which
        // is why onDestroy cancels loadJob explicitly.
        loadJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FavRefreshCoroutineKt.refreshFavorites(scope, this, continuation));
        ImageView imageView = (ImageView) findViewById(R.id.iv_close);
        imageView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                finish();
            }
        });
    }

    /**
     * Decides the visibility of the empty image and the list from the current items size; nothing
     * runs while the activity is finishing.
     */
    public final void updateEmptyState() {
        if (!isFinishing()) {
            if (favViewModel == null) {
                m2.Intrinsics.j("favViewModel");
                throw null;
            }
            List<ItemRecord> data = favViewModel.items.getValue();

            // A list holding a single entry counts as empty.
            boolean empty;
            // Worked cases: a null list or a size of 0 or 2 hides the image and shows the list; a
            // size of exactly 1 shows the image.
            if (data != null && data.size() == 1) {
                empty = true;
            } else {
                empty = false;
            }

            if (empty) {
                ImageView imageView = emptyImage;
                if (imageView == null) {
                    m2.Intrinsics.j("iv_empty");
                    throw null;
                }
                // In this branch the list's visibility is left unchanged; only the image is shown.
                imageView.setVisibility(View.VISIBLE);
            } else {
                ImageView imageView = emptyImage;
                if (imageView == null) {
                    m2.Intrinsics.j("iv_empty");
                    throw null;
                }
                imageView.setVisibility(View.GONE);
                RecyclerView recyclerView = this.recyclerView;
                if (recyclerView == null) {
                    m2.Intrinsics.j("recyclerView");
                    throw null;
                }
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadJob != null) {
            // null means the job is cancelled without a specific cause.
            loadJob.cancel(null);
        }
        if (refreshJob != null) {
            refreshJob.cancel(null);
        }

        System.gc();
        System.runFinalization();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate. The job is kept in
        // refreshJob so that onDestroy can cancel it.
        GlobalScope scope = GlobalScope.INSTANCE;
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // Each resume replaces the reference, so onDestroy cancels only the job from the latest
        // resume.
        refreshJob = BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, continuation) -> RefreshItemCoroutineKt.refreshItem(s, this, continuation));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_fav;
    }

    @Override
    public int getTitleRes() {
        return R.string.fav;
    }

    /**
     * Filled in the constructor; reading its value is what first creates the DetailRepository.
     */
    public final kotlin.Lazy<DetailRepository> lazyRepository;

    /**
     * Keeps no copy of the data: every count, type and bind reads favViewModel.items afresh, so
     * positions always refer to the current LiveData value.
     */
    public final class FavAdapter extends RecyclerView.Adapter {
        public final ItemClickListener listener;

        public FavAdapter(ItemClickListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            if (favViewModel == null) {
                m2.Intrinsics.j("favViewModel");
                throw null;
            }
            List<ItemRecord> data = favViewModel.items.getValue();
            // A null list gives 0 rows.
            return data != null ? data.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions from 0 through size look up the record's itemType, and a null record gives
            // 0. Negative positions fall through to 0.
            if (position >= 0) {
                if (favViewModel == null) {
                    m2.Intrinsics.j("favViewModel");
                    throw null;
                }
                List<ItemRecord> data = favViewModel.items.getValue();
                Integer size = data != null ? data.size() : null;
                m2.Intrinsics.d(size);
                if (position <= size.intValue()) {
                    if (favViewModel == null) {
                        m2.Intrinsics.j("favViewModel");
                        throw null;
                    }
                    List<ItemRecord> currentItems = favViewModel.items.getValue();
                    ItemRecord itemRecord = currentItems != null ? currentItems.get(position) : null;
                    return itemRecord != null ? itemRecord.itemType : 0;
                }
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FavViewHolder holder = (FavViewHolder) viewHolder;
            m2.Intrinsics.g(holder, "holder");
            // Only type-0 rows get their text set; other types keep the layout as inflated.
            if (getItemViewType(position) == 0) {
                if (favViewModel == null) {
                    m2.Intrinsics.j("favViewModel");
                    throw null;
                }
                List<ItemRecord> data = favViewModel.items.getValue();
                if (data != null) {
                    String text = data.get(position).text;
                    Context context = getContext();
                    // MyApp.locale, when set, overrides the device locale. Otherwise the first
                    // configured locale is used on API 24 and later, and the legacy
                    // configuration.locale below that.
                    Locale locale = MyApp.locale;
                    String country;
                    if (locale != null) {
                        country = locale.getCountry();
                    } else {
                        Configuration configuration = context.getResources().getConfiguration();
                        country = (Build.VERSION.SDK_INT >= 24
                                ? configuration.getLocales().get(0)
                                : configuration.locale).getCountry();
                    }
                    // Text is converted for Hong Kong and Taiwan.
                    if (!TextUtils.isEmpty(country)
                            && (country.equals("HK") || country.equals("TW"))) {
                        // opencc4j converts the stored text to Traditional Chinese characters for
                        // display only; the record itself is not changed.
                        text = com.github.houbb.opencc4j.util.ZhConverterUtil.toTraditional(text);
                    }

                    TextView textView = holder.textView;
                    // The holder's lookup of R.id.tv gives null when the inflated layout has no
                    // such view, so binding then does nothing.
                    if (textView != null) {
                        textView.setText(text);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            m2.Intrinsics.g(parent, "parent");
            // item_fav is inflated for every type; only viewType -1 replaces it with header_list.
            View inflate = getLayoutInflater().inflate(R.layout.item_fav, parent, false);
            if (-1 == viewType) {
                inflate = getLayoutInflater().inflate(R.layout.header_list, parent, false);
            }

            m2.Intrinsics.f(inflate, "layout");
            return new FavViewHolder(inflate);
        }

        public final class FavViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public FavViewHolder(View itemView) {
                super(itemView);
                View findViewById = itemView.findViewById(R.id.tv);
                textView = (TextView) findViewById;
                // The click handler is attached only when getItemViewType(getAdapterPosition()) gives 0 at
                // construction time.
                if (FavAdapter.this.getItemViewType(getAdapterPosition()) == 0) {
                    // The holder is not yet bound, so getAdapterPosition() returns -1.
                    // getItemViewType(-1) then returns its fallback 0, and every holder gets a
                    // HolderClickListener.
                    itemView.setOnClickListener(new HolderClickListener(FavAdapter.this, this));
                }
            }
        }
    }

    /**
     * Implemented in onCreate; pos is an index into favViewModel.items.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}
