package gms;

import android.os.RemoteException;

/** Stand-in for an internal type of the mobile ads SDK; it does nothing beyond what its callers need. */
public interface df1 {
  void e(Object client) throws RemoteException;
}
