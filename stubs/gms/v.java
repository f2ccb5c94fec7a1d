package gms;

/** Stand-in for an internal type of the mobile ads SDK; it does nothing beyond what its callers need. */
public class v {}
