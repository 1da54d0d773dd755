/*
 * Binder IPC contract for the MTMS service, using eight numbered transactions. On the client,
 * Stub.asInterface hands back a Proxy unless a matching local object is found. The Proxy writes
 * the interface token and the arguments into a Parcel, sends them under a fixed transaction code,
 * and reads the reply. On the service side, Stub.onTransact checks the token, reads the arguments
 * in the same order, calls the implementation and writes the exception status and then the result.
 * Both sides must agree on each code number, the argument order and the reply layout, or they will
 * read misaligned data.
 */
package com.newland.pospp.mtms.client.kernel.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IMtmsService extends IInterface {

    static abstract class Stub extends Binder implements IMtmsService {

        /**
         * Returns null for a null binder. A same-process object is returned only when
         * queryLocalInterface finds one registered under this descriptor that also implements
         * IMtmsService. Otherwise every call is marshalled through a new Proxy over the binder.
         */
        public static IMtmsService asInterface(IBinder binder) {
            IMtmsService result;
            if (binder == null) {
                result = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                if ((localInterface != null) && ((localInterface instanceof IMtmsService))) {
                    result = (IMtmsService) localInterface;
                } else {
                    result = new Proxy(binder);
                }
            }
            return result;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Putting default first does not change which case matches. Unknown codes fall
                // back to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
                case 1:
                    data.enforceInterface("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    this.openInstallAppsActivity();
                    // Writing no-exception before any result is required, because the Proxy calls
                    // readException before it reads the reply value.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    boolean tmkDownloaded = this.downloadTmk(data.readInt());
                    reply.writeNoException();
                    // The boolean travels as an int. The Proxy treats any non-zero value as true.
                    reply.writeInt(tmkDownloaded ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    this.startSyncVersion();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    this.reCreateDatabase();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    UpdatePackageInfo updatePackageInfo = this.getUpdatePackageInfo(data.readString());
                    reply.writeNoException();
                    // A nullable Parcelable is sent as a presence flag (1 or 0) followed by the
                    // object only when it is present. The Proxy reads this flag before calling
                    // CREATOR, so the two sides must stay in step.
                    if (updatePackageInfo != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                        // method result.
                        updatePackageInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 6:
                    data.enforceInterface("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    this.carshLog(data.readString());
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    this.runLog(data.readString());
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    String deviceToken = this.getDeviceToken();
                    reply.writeNoException();
                    reply.writeString(deviceToken);
                    return true;
                // Answers Binder's descriptor query without checking the token, so callers can
                // learn which interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    return true;
            }
        }

        /**
         * Client-side stub that turns each interface call into a transaction on the remote binder.
         * It keeps no other state.
         */
        private static class Proxy implements IMtmsService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void openInstallAppsActivity() throws RemoteException {
                // Both Parcels come from the shared pool, and the finally block returns them even
                // when transact or readException throws. No Parcel may be used after it is
                // recycled.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    // A flags value of 0 makes this a two-way call that blocks until the service's
                    // reply is in the reply Parcel.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows on the client any exception that the service side recorded in the
                    // reply instead of writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean downloadTmk(int tmkIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    data.writeInt(tmkIndex);
                    // The transaction code 2 must match the case in onTransact that calls
                    // downloadTmk.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The result is read before the finally block recycles reply, which is why it
                    // is kept in a local variable and returned afterwards.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void startSyncVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void reCreateDatabase() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public UpdatePackageInfo getUpdatePackageInfo(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                UpdatePackageInfo result;
                try {
                    data.writeInterfaceToken("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    // A null package name is written as a null string, and the service-side case
                    // receives it through readString.
                    data.writeString(packageName);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    // Reads the presence flag written on the service side: 0 yields null, and any
                    // other value makes CREATOR read an UpdatePackageInfo from the rest of the
                    // reply.
                    result = reply.readInt() != 0 ? UpdatePackageInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void carshLog(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    data.writeString(msg);
                    // Code 6 reaches carshLog on the service side, and code 7 below reaches
                    // runLog. Both send just the message string.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void runLog(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    data.writeString(msg);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.newland.pospp.mtms.client.kernel.service.aidl.IMtmsService");
                    // No arguments follow the token. The reply holds only the exception status and
                    // then the token string, which may be null.
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    void carshLog(String msg) throws RemoteException;

    boolean downloadTmk(int tmkIndex) throws RemoteException;

    String getDeviceToken() throws RemoteException;

    UpdatePackageInfo getUpdatePackageInfo(String packageName) throws RemoteException;

    void openInstallAppsActivity() throws RemoteException;

    void reCreateDatabase() throws RemoteException;

    void runLog(String msg) throws RemoteException;

    void startSyncVersion() throws RemoteException;
}
