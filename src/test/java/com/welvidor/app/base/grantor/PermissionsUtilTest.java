package com.welvidor.app.base.grantor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsUtilTest {

    private final List<String> results = new ArrayList<>();

    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void permissionGranted(String[] permissions) {
            results.add("granted " + String.join(",", permissions));
        }

        @Override
        public void permissionDenied(String[] permissions) {
            results.add("denied " + String.join(",", permissions));
        }
    };

    /**
     * A fresh screen per question: Android answers a second request on the same screen as refused
     * until the first one's answer came back through the system.
     */
    private static FragmentActivity screen() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void answer(FragmentActivity activity, int... grantResults) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grantResults);
    }

    @Test
    public void asksTheSystemOnlyForMissingPermissionsAndReportsItsAnswer() {
        String camera = Manifest.permission.CAMERA;
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // Not held: the system is asked, and a refusal is reported with the refused permission.
        FragmentActivity first = screen();
        PermissionsUtil.requestPermission(first, listener, camera);
        assertArrayEquals(new String[]{camera}, shadowOf(first).getLastRequestedPermission().requestedPermissions);
        answer(first, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("denied " + camera), results);

        // Granted by the user this time.
        FragmentActivity second = screen();
        PermissionsUtil.requestPermission(second, listener, camera);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(camera);
        answer(second, PackageManager.PERMISSION_GRANTED);
        assertEquals("granted " + camera, results.get(1));

        // Already held: answered at once, without asking.
        FragmentActivity third = screen();
        PermissionsUtil.requestPermission(third, listener, camera);
        assertEquals("granted " + camera, results.get(2));
        assertNull(shadowOf(third).getLastRequestedPermission());

        // One of two refused: denied names only the refused one.
        PermissionsUtil.requestPermission(third, listener, camera, storage);
        answer(third, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("denied " + storage, results.get(3));
        assertEquals(4, results.size());
    }
}
