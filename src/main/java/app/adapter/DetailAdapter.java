/*
 * Binds one quote record to each detail page. getView reuses the recycled page or inflates
 * item_detail, fills the text, author, background and favourite icon, and sends taps on the four
 * buttons to the listener. The background preference is read on every bind, and the chosen
 * drawable is written into the record's bgId, so callers that later read bgId see what the page
 * shows.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.simple.idealist.henryw.wisdomread.R;

import java.util.ArrayList;
import java.util.List;

import app.data.ItemRecord;
import app.util.DetailPrefs;

/** One page per quote: text, author, background, favourite state and the four action buttons. */
public final class DetailAdapter extends BaseAdapter {
  /** Placeholder backgrounds for "detail_bg_zg" = 1, chosen by uid. */
  public static final int[] BACKGROUNDS = {R.drawable.bg_detail_1, R.drawable.bg_detail_2, R.drawable.bg_detail_3};

  public interface OnItemActionListener {
    /** clicked is the tapped button, card the page's quote card. */
    void onItemAction(View clicked, ItemRecord record, View card);
  }

  public final Activity activity;
  public ArrayList<ItemRecord> items;
  public List<ItemRecord> visibleItems;
  public final OnItemActionListener listener;

  public DetailAdapter(Activity activity, ArrayList<ItemRecord> items, OnItemActionListener listener) {
    this.activity = activity;
    this.items = items;
    this.visibleItems = items;
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public ItemRecord getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the record's uid rather than its position, so a quote keeps the same id wherever
    // it sits in the list.
    return items.get(position).uid;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View page = convertView != null ? convertView
        : activity.getLayoutInflater().inflate(R.layout.item_detail, parent, false);
    ItemRecord record = items.get(position);
    ((TextView) page.findViewById(R.id.tv)).setText(record.text);
    ((TextView) page.findViewById(R.id.tv_author)).setText(record.author);
    // Read on every bind, so a change made by the drawer switch shows on pages bound after it. Any
    // stored value other than 1 counts as off.
    boolean showBackground = DetailPrefs.getOrPutInt(activity, "detail_bg_zg", null) == 1;
    // With the setting on, uid 7 picks index 7 % 3 = 1, bg_detail_2, so a quote always gets the
    // same background. With it off, 0 is stored and setImageResource(0) leaves the image empty.
    record.bgId = showBackground ? BACKGROUNDS[record.uid % BACKGROUNDS.length] : 0;
    ImageView background = page.findViewById(R.id.iv_bg);
    background.setImageResource(record.bgId);
    ((ImageView) page.findViewById(R.id.iv_fav))
        .setImageResource(record.favorite ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
    View card = page.findViewById(R.id.card);
    // One listener serves all four buttons, and the receiver tells them apart by the clicked view.
    // It captures this bind's record and card, so a recycled page gets a new listener each time.
    View.OnClickListener click = view -> listener.onItemAction(view, record, card);
    for (int id : new int[] {R.id.iv_download, R.id.iv_fav, R.id.iv_share, R.id.iv_sharetxt}) {
      page.findViewById(id).setOnClickListener(click);
    }
    return page;
  }
}
