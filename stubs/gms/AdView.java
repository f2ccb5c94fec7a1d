package gms;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the mobile ads SDK's banner view (no network, no ads). Loading reports "loaded" to
 * the listener at once, with this empty view as the banner, measured to its ad size in dp.
 */
public class AdView extends View {
  public AdSize adSize;
  public String adUnitId;
  public AdListener listener;

  public AdView(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    int width = adSize == null ? 0 : Math.round(adSize.width * density);
    int height = adSize == null ? 0 : Math.round(adSize.height * density);
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  public void setAdSize(AdSize size) {
    this.adSize = size;
  }

  public void setAdUnitId(String unitId) {
    this.adUnitId = unitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  /** Loads an ad for the request: the stand-in reports it loaded. */
  public void b(AdRequest request) {
    if (listener != null) {
      listener.d();
    }
  }

  /** Destroys the banner. */
  public void a() {
    listener = null;
  }
}
