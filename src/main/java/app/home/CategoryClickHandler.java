/*
 * Turns a category tap from HomeFragment's adapter into a launch of DetailActivity. The tapped
 * category's index goes in the int extra "type", and the fragment's saved context starts the
 * activity.
 */
package app.home;

import android.content.Context;
import android.content.Intent;

import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

import java.util.Objects;

public final class CategoryClickHandler implements HomeFragment.CategoryAdapter.OnCategoryClickListener {
    public final HomeFragment fragment;

    @Override
    public void onItemClick(int type) {
        HomeFragment homeFragment = this.fragment;
        int initialPosition = HomeFragment.INITIAL_POSITION;
        // Throws NullPointerException if the handler was built with a null fragment.
        Objects.requireNonNull(homeFragment);
        Context context = homeFragment.context;
        // The context is set in onCreateView. If it is still null, control reaches the
        // m2.Intrinsics.j call and throw null, so no activity starts.
        if (context != null) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
            return;
        }
        m2.Intrinsics.j("mContext");
        throw null;
    }

    public CategoryClickHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
