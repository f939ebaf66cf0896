/*
 * Stand-in for Google Play services' advertising ID service, which these machines lack. It is a
 * plain Binder that answers the ID request (transaction 1) with no exception and an id made once.
 * register() hands it to Robolectric for the service's bind Intent.
 */
package com.lanvelin.appbox.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdvertisingIdServiceStub extends Binder {

    public static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    public static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /**
     * A random UUID made once per stub, unlike Google Play services, which answers with the
     * device's advertising ID.
     */
    public final String id = UUID.randomUUID().toString();

    /** Makes a stand-in and hands it to whoever binds the service's Intent in app. */
    public static AdvertisingIdServiceStub register(Application app) {
        AdvertisingIdServiceStub stub = new AdvertisingIdServiceStub();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(PACKAGE), new ComponentName(PACKAGE, "AdvertisingIdService"), stub);
        return stub;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != IBinder.FIRST_CALL_TRANSACTION)
            return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        reply.writeString(id);
        return true;
    }
}
