package app.parcel;

/** A value that a ResultProvider's source supplies. */
public final class ResultItem {}
