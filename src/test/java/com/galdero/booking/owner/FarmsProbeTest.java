package com.galdero.booking.owner;

import android.location.Geocoder;
import java.util.Locale;
import com.galdero.booking.AppTestBase;
import org.junit.Test;

public class FarmsProbeTest extends AppTestBase {
    @Test
    public void probe() throws Exception {
        long t = System.currentTimeMillis();
        try {
            System.out.println("PROBE name " + new Geocoder(context(), Locale.getDefault()).getFromLocationName("Dumas Road, Surat", 1));
        } catch (Throwable e) { System.out.println("PROBE name threw " + e); }
        System.out.println("PROBE took " + (System.currentTimeMillis() - t));
        try {
            System.out.println("PROBE loc " + new Geocoder(context(), Locale.getDefault()).getFromLocation(21.1, 72.7, 1));
        } catch (Throwable e) { System.out.println("PROBE loc threw " + e); }
    }
}
