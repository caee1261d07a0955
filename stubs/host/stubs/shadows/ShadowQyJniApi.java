/*
 * Stand-in for the fisheye renderer's native library (libGalroMex; no .so exists): a Robolectric
 * shadow of com.GalroMex.Jni.qyJniApi. Not the vendor's code. It keeps the camera and target
 * state of the four views that the setters change and the getters read (pitch and roll held in
 * their min/max ranges, scales and positions as x, y, z); it draws nothing. The pitch range is
 * given as the negated pitch: (-90, -30) holds pitch in 30..90, the range the fragment's animation
 * and touch moves work in.
 */
package stubs.shadows;

import com.GalroMex.Jni.qyJniApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.GalroMex.Jni.qyJniApi", isInAndroidSdk = false)
public class ShadowQyJniApi {

    /** State of one view; MakeCurrent picks the view the other calls act on. */
    private static class View {
        float spanAg, ag, sr = 1.0f, dx, dy, step, outXY, scale = 1.0f;
        boolean pow, inv, visible = true;
        int showType;
        float pitch, yaw, roll;
        float pitchMin = -90.0f, pitchMax = 90.0f, rollMin = -180.0f, rollMax = 180.0f;
        final float[] targetScale = {1.0f, 1.0f, 1.0f};
        final float[] targetPos = {0.0f, 0.0f, 0.0f};
        String scene;
    }

    private static final View[] views = new View[4];
    private static View current;

    static {
        reset();
    }

    @Resetter
    public static synchronized void reset() {
        for (int i = 0; i < views.length; i++) {
            views[i] = new View();
        }
        current = views[0];
    }

    /** The library is not loaded: there is none. */
    @Implementation
    protected static void __staticInitializer__() {
        qyJniApi.libraryName = "GalroMex";
    }

    @Implementation
    public static synchronized void MakeCurrent(int i) {
        current = views[i];
    }

    /** 0 hides the views, any other value shows them. */
    @Implementation
    public static synchronized void MakeVisible(long buffer, int size) {
        for (View view : views) {
            view.visible = buffer != 0;
        }
    }

    @Implementation
    public static synchronized void SetSpanAg(float ag) {
        current.spanAg = ag;
    }

    @Implementation
    public static synchronized float GetSpanAg() {
        return current.spanAg;
    }

    @Implementation
    public static synchronized void SetAg(float ag) {
        current.ag = ag;
    }

    @Implementation
    public static synchronized void SetSr(float s) {
        current.sr = s;
    }

    @Implementation
    public static synchronized void SetPow(boolean b) {
        current.pow = b;
    }

    @Implementation
    public static synchronized void SetDx(float s) {
        current.dx = s;
    }

    @Implementation
    public static synchronized void SetDy(float s) {
        current.dy = s;
    }

    @Implementation
    public static synchronized void SetStep(float step) {
        current.step = step;
    }

    @Implementation
    public static synchronized float GetStep() {
        return current.step;
    }

    @Implementation
    public static synchronized void SetShowType(int t) {
        current.showType = t;
    }

    @Implementation
    public static synchronized void SetInv(boolean b) {
        current.inv = b;
    }

    @Implementation
    public static synchronized void SetOutXY(float s) {
        current.outXY = s;
    }

    @Implementation
    public static synchronized float GetOutXY() {
        return current.outXY;
    }

    @Implementation
    public static synchronized float GetCameraPitch() {
        return current.pitch;
    }

    @Implementation
    public static synchronized float GetCameraYaw() {
        return current.yaw;
    }

    @Implementation
    public static synchronized float GetCameraRoll() {
        return current.roll;
    }

    /** Sets the camera angles (pitch, yaw, roll), pitch and roll held in their ranges. */
    @Implementation
    public static synchronized void MoveCameraEx(float x, float y, float z) {
        current.pitch = clamp(x, current.pitchMin, current.pitchMax);
        current.yaw = y;
        current.roll = clamp(z, current.rollMin, current.rollMax);
    }

    @Implementation
    public static synchronized void SetCameraPitchMinMax(float minD, float maxD) {
        current.pitchMin = -maxD;
        current.pitchMax = -minD;
        current.pitch = clamp(current.pitch, current.pitchMin, current.pitchMax);
    }

    @Implementation
    public static synchronized void SetCameraRollMinMax(float minD, float maxD) {
        current.rollMin = minD;
        current.rollMax = maxD;
        current.roll = clamp(current.roll, minD, maxD);
    }

    /** Sets the target's scale; returns the y scale. */
    @Implementation
    public static synchronized float ScaleTarget(float x, float y, float z) {
        current.targetScale[0] = x;
        current.targetScale[1] = y;
        current.targetScale[2] = z;
        return y;
    }

    /** Sets the target's position; returns the y position. */
    @Implementation
    public static synchronized float MoveTarget(float x, float y, float z) {
        current.targetPos[0] = x;
        current.targetPos[1] = y;
        current.targetPos[2] = z;
        return y;
    }

    /** Copies of x, y and z. */
    @Implementation
    public static synchronized float[] GetTargetScale() {
        return current.targetScale.clone();
    }

    @Implementation
    public static synchronized float[] GetTargetPos() {
        return current.targetPos.clone();
    }

    /** Zooms by a factor of the present zoom. */
    @Implementation
    public static synchronized void Scale(float scalefactor) {
        current.scale *= scalefactor;
    }

    /** Sets the zoom. */
    @Implementation
    public static synchronized void ScaleEx(float x) {
        current.scale = x;
    }

    @Implementation
    public static synchronized float GetScale() {
        return current.scale;
    }

    @Implementation
    public static synchronized void ChangeCurFScene(String b) {
        current.scene = b;
    }

    private static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
