package category;

/** A cell of the home grid: the category's index, title, colour and icon. */
public final class CategoryItem {
  public final int index;
  public final String title;
  public int color;
  public int iconRes;

  public CategoryItem(int index, String title) {
    this.index = index;
    this.title = title;
  }
}
