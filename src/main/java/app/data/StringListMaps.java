/*
 * Exposes two maps, each from a string key to a list of strings.
 */
package app.data;

import java.util.List;
import java.util.Map;

public interface StringListMaps {
  Map<String, List<String>> getTagsByCategory();
  
  Map<String, List<String>> getTagsByName();
}
