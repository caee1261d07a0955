/*
 * Stand-in for the two natives of com.talririo.panorama.CommonPanoramicView (no .so exists): a
 * Robolectric shadow. Not the vendor's code. CreateOpenGLNative keeps the native object and the
 * size it is drawn at; DrawNative counts the frames drawn for it. Nothing is drawn. It extends the
 * GLSurfaceView shadow, as a shadow of a view subclass must.
 */
package stubs.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(className = "com.talririo.panorama.CommonPanoramicView", isInAndroidSdk = false)
public class ShadowCommonPanoramicView extends ShadowGLSurfaceView {
    private long nativeObject;
    private int width, height;
    private long frames;

    @Implementation
    protected int CreateOpenGLNative(long object, int width, int height) {
        nativeObject = object;
        this.width = width;
        this.height = height;
        frames = 0;
        return 0;
    }

    @Implementation
    protected void DrawNative(long object, int tag) {
        if (object == nativeObject && width > 0 && height > 0) {
            frames++;
        }
    }
}
