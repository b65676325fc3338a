/*
 * Requests runtime permissions for an activity and reports the outcome to a PermissionListener. If
 * all permissions are already granted, the listener is called at once. Otherwise a headless
 * PermissionFragment that carries the listener and the permissions is added; it asks the system in
 * onCreate and removes itself when the result arrives. It then reports by checking the permissions
 * again rather than by reading grantResults.
 */
package com.welvidor.app.base.grantor;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 向系统申请权限，结果回调给 PermissionListener
 */
public class PermissionsUtil {

    /**
     * Results carrying any other request code are ignored.
     */
    private static final int REQUEST_CODE = 0x5150;

    /**
     * 已全部授予时直接回调，否则通过一个不显示的 Fragment 向系统申请
     */
    public static void requestPermission(FragmentActivity activity, PermissionListener listener, String... permissions) {
        // An empty permissions array has nothing denied, so permissionGranted is called with that
        // empty array.
        if (getDenied(activity, permissions).length == 0) {
            listener.permissionGranted(permissions);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        // The fragment is added synchronously, and adding it does not throw even after the
        // activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, PermissionFragment.class.getName()).commitNowAllowingStateLoss();
    }

    private static String[] getDenied(FragmentActivity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * 发起申请并接收结果，收到结果后移除自己
     */
    public static class PermissionFragment extends Fragment {

        private PermissionListener listener;

        private String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The listener and permissions live in plain fields, so a fragment recreated by the
            // system has neither and removes itself without asking.
            if (listener == null) {
                // 重建后没有监听，不再申请
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The listener receives only the permissions that are still denied at this moment.
            String[] denied = getDenied(requireActivity(), this.permissions);
            if (denied.length == 0) {
                listener.permissionGranted(this.permissions);
            } else {
                listener.permissionDenied(denied);
            }
        }
    }
}
