package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.simple.idealist.henryw.wisdomread.R;

/** A dialog that only plays an animation while work is under way. */
public class LoadingDialog extends Dialog {
  public final LottieAnimationView animationView;

  public LoadingDialog(Context context) {
    super(context);
    setContentView(R.layout.dialog_loading);
    setCancelable(false);
    animationView = findViewById(R.id.animationView);
    animationView.setRepeatCount(-1);
  }

  @Override
  public void show() {
    super.show();
    animationView.playAnimation();
  }
}
