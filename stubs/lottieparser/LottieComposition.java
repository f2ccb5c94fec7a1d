package lottieparser;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the animation library's composition; here it only collects parse warnings. */
public class LottieComposition {
  public final Set<String> warnings = new LinkedHashSet<>();

  public void a(String warning) {
    warnings.add(warning);
  }
}
