package app.data;

import java.io.Serializable;

/**
 * One quote, a row of table data: uid, text (column txt), author, type (category index) and
 * favorite (column fav). bgId is the background the detail page shows behind it, and itemType the
 * row kind in the favourites list (-1 for the header); neither is stored.
 */
public class ItemRecord implements Serializable {
  public int uid;
  public String text = "";
  public String author = "";
  public int type;
  public boolean favorite;
  public int bgId;
  public int itemType;
}
