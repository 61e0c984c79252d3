/*
 * Binder glue for a trusted web activity callback. asInterface returns null for a null binder. It
 * returns the local object when the binder answers the ITrustedWebActivityCallback descriptor with
 * this interface. Otherwise it returns a Proxy that only keeps the binder and returns it from
 * asBinder.
 */
package app.trusted;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface TrustedWebActivityCallback extends IInterface {
    abstract class Stub extends Binder implements  TrustedWebActivityCallback {
        public static TrustedWebActivityCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.
                    queryLocalInterface("android.support.customtabs.trusted.ITrustedWebActivityCallback");

            return queryLocalInterface != null && (queryLocalInterface instanceof TrustedWebActivityCallback) ?
                    (TrustedWebActivityCallback) queryLocalInterface : new Stub.Proxy(binder);
        }


        private static class Proxy implements TrustedWebActivityCallback {

            private IBinder binder;

            Proxy(IBinder iBinder) {
                binder = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
