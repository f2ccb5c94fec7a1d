/*
 * Exposes a gms.Task whose result type is ResultItem.
 */
package app.parcel;

public interface ResultProvider {
  gms.Task<ResultItem> getResultSource();
}
