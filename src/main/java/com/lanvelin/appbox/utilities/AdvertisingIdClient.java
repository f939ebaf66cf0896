/*
 * Binds Google Play services' advertising ID service, waits up to ten seconds for its binder and
 * makes one raw Binder call to read the ID, which it wraps in Info. The connection callback runs
 * on the main thread and passes the binder through a one-slot queue to the blocked caller. The
 * request parcel is built by hand with the interface token and transaction code. Once the bind
 * succeeds, the connection is released on every path, whether the call returns or throws.
 */
package com.lanvelin.appbox.utilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Reads the advertising ID from Google Play services' advertising ID service on the device.
 */
public class AdvertisingIdClient {

    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * The ID request is the service's first transaction code, so its value is 1.
     */
    private static final int TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION;
    private static final long TIMEOUT_SECONDS = 10;

    public static class Info {

        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Blocks until the service answers. Android hands the service's binder over on the main
     * thread, so this must not be called there. Throws when the service cannot be bound, does not
     * connect in time or answers with an exception.
     */
    public static Info getAdvertisingIdInfo(Context context) throws Exception {
        // One slot is enough for the single binder, and offer never blocks the main thread; it
        // drops any later delivery.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Intent intent = new Intent(ACTION);
        intent.setPackage(PACKAGE);
        // A false return means nothing matched the Intent, so it throws before waiting and the
        // unbind below is skipped.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            throw new IOException("Advertising ID service could not be bound");

        try {
            IBinder binder = binders.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null)
                throw new TimeoutException("Advertising ID service did not connect");

            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The token is what the service's interface check expects at the head of the
                // request.
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(TRANSACTION_GET_ID, data, reply, 0);
                // readException rethrows any exception the service wrote into the reply; only
                // after it does the ID string follow.
                reply.readException();
                return new Info(reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

}
