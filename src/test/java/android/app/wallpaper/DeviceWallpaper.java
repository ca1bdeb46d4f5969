package android.app.wallpaper;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Test-only host set-up, registered for every run in robolectric.properties: stands in for the
 * device's wallpaper service keeping the size that suggestDesiredDimensions hands it as the desired
 * minimum. Robolectric 4.18.1's WallpaperManager forgets it and answers 0.
 */
@Implements(WallpaperManager.class)
public class DeviceWallpaper extends ShadowWallpaperManager {
    int width, height;

    @Implementation
    protected void suggestDesiredDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Implementation
    protected int getDesiredMinimumWidth() {
        return width;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return height;
    }
}
