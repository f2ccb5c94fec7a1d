package gms;

/** Stand-in for the ads SDK's ad request, built from its Builder. */
public final class AdRequest {
  public AdRequest(Builder builder) {}

  public static final class Builder {}
}
