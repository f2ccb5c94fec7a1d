/*
 * Hides the success animation view once its animation finishes, but only while the activity is
 * resumed. The start, repeat and cancel callbacks only check their argument and change nothing.
 * ActionClickListener registers a new instance on the view for every download.
 */
package app.detail;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

public final class LottieAnimatorListener implements Animator.AnimatorListener {
    public final DetailActivity activity;

    @Override
    public void onAnimationEnd(Animator animator) {
        m2.Intrinsics.g(animator, "animation");
        DetailActivity detailActivity = this.activity;
        // When the activity is not resumed, the view is left visible and nothing else here hides
        // it later.
        if (detailActivity.isResumed) {
            ImageView imageView = detailActivity.lottieView;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            } else {
                // This is reached only when lottieView was never assigned on the activity.
                m2.Intrinsics.j("lottieView");
                throw null;
            }
        }
    }

    public LottieAnimatorListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        m2.Intrinsics.g(animator, "animation");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        m2.Intrinsics.g(animator, "animation");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        m2.Intrinsics.g(animator, "animation");
    }
}
