package app.data;

public interface ItemDao {
  /** Number of rows in table data. */
  int count();
}
