/*
 * Shows item records as pages in a FoldableListLayout. Opened with an entity extra, it shows only
 * that record. Without one it works by type: the type and a page count live in DetailViewModel
 * LiveData, the count is seeded from preferences keyed by type and written back when the activity
 * finishes. onCreate may also post a rate prompt a second later, based on install time and two
 * stored flags. The repository is built lazily from this activity and reached through
 * repositoryOf.
 */
package com.simple.idealist.henryw.wisdomread.ui.detail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.adapter.DetailAdapter;

import app.ui.base.BaseAdActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.airbnb.lottie.LottieAnimationView;
import com.hr.foldable.foldablelayout.FoldableListLayout;
import com.simple.idealist.henryw.wisdomread.R;

import kotlinx.coroutines.Job;

import app.detail.ActionClickListener;
import app.detail.DetailCountObserver;
import app.detail.DetailViewModel;
import app.detail.FoldCallback;
import app.detail.RateGuideRunnable;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

import app.data.DetailRepository;
import app.data.ItemRecord;

import app.util.AdPrefs;
import app.util.DetailPrefs;

import kotlin.LazyKt;

public final class DetailActivity extends BaseAdActivity {

    public static final int DEFAULT_VALUE = 0;

    public int pageCount;
    public int pageTotal;
    public DetailAdapter adapter;
    public int entityType;
    public ItemRecord entity;
    public boolean entityMissing;
    public DetailViewModel detailViewModel;
    public Job job;
    public LottieAnimationView lottieView;
    public final Lazy<DetailRepository> repositoryLazy;

    /**
     * The first call runs RepositoryFactory, and later calls return that same instance.
     */
    public static final DetailRepository repositoryOf(DetailActivity activity) {
        return (DetailRepository) activity.repositoryLazy.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A provider scoped to this activity returns the same DetailViewModel across configuration
        // changes.
        this.detailViewModel = new ViewModelProvider(this).get(DetailViewModel.class);
        Intent intent = getIntent();
        // Missing extras give type 0 and a null entity, and a null entity takes the type-based
        // branch below.
        this.entityType = intent.getIntExtra("type", 0);
        this.entity = (ItemRecord) getIntent().getSerializableExtra("entity");
        this.entityMissing = entity == null;

        // handle record pages by using foldable-layout
        FoldableListLayout foldableListLayout = (FoldableListLayout) this.findViewById(R.id.foldable_list);

        // The adapter starts from its own empty list.
        ArrayList datas = new ArrayList(Collections.emptyList());

        ActionClickListener actionListener = new ActionClickListener(this);

        this.adapter = new DetailAdapter(this, datas, actionListener);
        foldableListLayout.setAdapter(this.adapter);
        foldableListLayout.setScrollPageChange(new FoldCallback(this));

        // adjust the page
        if (this.entityMissing) {
            // read saved page count from preference
            this.pageCount = DetailPrefs.getOrPutInt(this, entityType + "_pageCount", null);

            // set type live data using entityType
            DetailViewModel detailViewModel1 = this.detailViewModel;
            Integer entityTypeKey = Integer.valueOf(this.entityType);
            // typeLiveData holds the type and currentPageLiveData the page count. onStop reads both
            // back to build the key and the value it saves.
            detailViewModel1.typeLiveData.setValue(entityTypeKey);

            // set favorite live data to the saved page count
            DetailViewModel detailViewModel2 = this.detailViewModel;
            Integer pageCount = this.pageCount;
            detailViewModel2.currentPageLiveData.setValue(pageCount);

            // register page count observer
            DetailViewModel detailViewModel3 = this.detailViewModel;
            // The value is set before observing, so the observer receives the saved count once
            // this activity starts, because LiveData delivers its current value to a new observer.
            detailViewModel3.currentPageLiveData.observe(this, new DetailCountObserver(this));
        } else {
            // show only the passed entity
            DetailAdapter detailAdapter = this.adapter;
            ItemRecord[] records = new ItemRecord[]{this.entity};
            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
            // the adapter takes it.
            List<ItemRecord> recordList = Arrays.asList(records);
            detailAdapter.items = new ArrayList<>(recordList);
            detailAdapter.notifyDataSetChanged();
        }
        boolean clickedRate = false;

        boolean showRateGuide = false;
        // at least two days after the first launch, show the rate guide unless the user already rated or saw it

        if (System.currentTimeMillis() - AdPrefs.getLong(this, "install_time") >= 172800000L) {
            SharedPreferences prefs = AdPrefs.getPrefs(this);
            int clickRate;
            try {
                // getInt throws ClassCastException if the key holds another type, and the catch
                // treats that as -1, the same as an unset value.
                clickRate = prefs.getInt("clickRate", -1);
            } catch (Exception e) {
                e.printStackTrace();
                clickRate = -1;
            }

            if (1 == clickRate) {
                clickedRate = true;
            }

            if (!clickedRate) {
                SharedPreferences guidePrefs = AdPrefs.getPrefs(this);

                int rateGuide;
                try {
                    rateGuide = guidePrefs.getInt("rateGuide", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                    rateGuide = -1;
                }

                if (1 == rateGuide) {
                    showRateGuide = true;
                }

                // This inverts the flag: a rateGuide of 1 ends as false and any other value as
                // true. The guide is posted only when neither clickRate nor rateGuide is 1.
                if (!showRateGuide) {
                    showRateGuide = true;
                } else {
                    showRateGuide = false;
                }
            } else {
                showRateGuide = false;
            }
        } else {
            showRateGuide = false;
        }

        if (showRateGuide) {
            Looper mainLooper = Looper.getMainLooper();
            Handler handler = new Handler(mainLooper);
            // Posted on the main looper one second later, and the runnable holds this activity
            // until it runs.
            handler.postDelayed(new RateGuideRunnable(this), 1000L);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The job is cancelled only if something assigned it, and cancel(null) uses the default
        // cancellation cause.
        if (this.job != null)
            this.job.cancel(null);

        if (this.lottieView != null)
            this.lottieView.cancelAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.lottieView != null) {
            LottieAnimationView view = this.lottieView;
            view.pauseAnimation();
            // The animation is stopped and removed from the layout while paused.
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The count is saved only when finishing, not when the activity merely goes to the
        // background. Null LiveData values fall back to type 0 and count 0, giving the key
        // "0_pageCount".
        if (this.isFinishing()) {
            // save the page count for the current type
            DetailViewModel viewModel = this.detailViewModel;
            Number currentType = (Integer) viewModel.typeLiveData.getValue();
            int entityType = null != currentType ? currentType.intValue() : 0;
            viewModel = this.detailViewModel;
            Integer savedCount = viewModel.currentPageLiveData.getValue();
            Integer pageCount = null != savedCount ? savedCount : 0;
            DetailPrefs.getOrPutInt(this, entityType + "_pageCount", pageCount);
        }
    }

    /**
     * The repository is created lazily on the first repositoryOf call and keeps a reference to this
     * activity.
     */
    public DetailActivity() {
        // creates the repository on first access
        final class RepositoryFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return new DetailRepository(DetailActivity.this);
            }

            public RepositoryFactory() {
                super(0);
            }
        }
        // kotlin lazy defaults to synchronized mode, so the factory runs once even if repositoryOf
        // is called from several threads.
        repositoryLazy = LazyKt.lazy(new RepositoryFactory());
    }

    @Override
    public int getTitleRes() {
        return 0;
    }
}
