package android.support.v4.app;

import android.Manifest;
import android.app.Activity;

import java.util.Arrays;

/**
 * Asks for runtime permissions. The answer comes back in onRequestPermissionsResult with code 100
 * when CAMERA was asked for, else 101: the codes the activities open the camera and the gallery
 * with.
 */
public final class a_2 {

    public static void a(Activity activity, String[] permissions) {
        int requestCode = Arrays.asList(permissions).contains(Manifest.permission.CAMERA) ? 100 : 101;
        activity.requestPermissions(permissions, requestCode);
    }
}
