/*
 * Wraps an SDK Service and loads every stored service back from the service table.
 */
package tv.caldalin.android.lime.mobile.db.domen;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.lime.mobile.db.provider.ServiceContract;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

public class ServiceDomain {
    public final Service service;

    public ServiceDomain(Service service) {
        this.service = service;
    }

    /** Every service in the service table. */
    public static List<ServiceDomain> load(ContentResolver resolver) {
        // Empty when the table is empty or the resolver returns no cursor.
        List<ServiceDomain> services = new ArrayList<>();
        try (Cursor c = resolver.query(ServiceContract.CONTENT_URI, null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                // The type column must hold an exact ServiceType constant name. valueOf throws on
                // any other name, or on null, and that aborts the whole load.
                services.add(new ServiceDomain(new Service(c.getLong(c.getColumnIndexOrThrow(ServiceContract.Columns._ID)),
                        ServiceType.valueOf(c.getString(c.getColumnIndexOrThrow(ServiceContract.Columns.TYPE))))));
            }
        }
        return services;
    }
}
