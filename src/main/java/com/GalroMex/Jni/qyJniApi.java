/*
 * Declares the Java side of the native scene API used by the touch view and the camera animation:
 * getters and setters for camera angles, scale, target, step and span, plus view selection. Every
 * method is a static native call, so libraryName is the only Java state.
 */
package com.GalroMex.Jni;

/**
 * Static bindings to the GalroMex native library. The static block loads it on first use of the
 * class, and a load failure surfaces there as an UnsatisfiedLinkError.
 */
public class qyJniApi
{
	/**
	 * Assigned only after loadLibrary returns, so it is set only if loading succeeded.
	 */
	public static String libraryName;

	public static native void MakeVisible(long buffer, int size);
    public static native void SetSpanAg(float ag);
    public static native void SetAg(float ag);
    public static native void SetSr(float s);
    public static native void SetPow(boolean b);

    public static native void SetDx(float s);
   public static native void SetDy(float s);

    public static native void SetStep(float step);

	public static native float GetStep();
    public static native void SetShowType(int t);

    public static native void SetInv(boolean b);

   public static native void SetOutXY(float s);

	public static native float GetSpanAg();
	public static native float GetOutXY();
	public static native float GetCameraPitch();
    public static native float GetCameraYaw();
    public static native float GetCameraRoll();
	/**
	 * Returns a float that the shown callers discard, as they do for MoveTarget.
	 */
	public static native float ScaleTarget(float x, float y, float z);
	public static native float MoveTarget(float x, float y, float z);
	public static native void MoveCameraEx(float x, float y, float z);
	public static native void Scale(float scalefactor);

    public static native float GetScale();

	public static native void ChangeCurFScene(String scene);

	public static native void ScaleEx(float x);

	//視点の上限下限値
	public static native void SetCameraPitchMinMax(float minD , float maxD);
	public static native void SetCameraRollMinMax(float minD , float maxD);

	public static native float[] GetTargetScale();
	/**
	 * The shown callers read indices 0 and 1 of both arrays.
	 */
	public static native float[] GetTargetPos();

    /**
     * Selects which view later camera calls act on; the shown callers pass 0 to 3.
     */
    public static native void MakeCurrent(int i);
    static {
        System.loadLibrary("GalroMex");
        libraryName = "GalroMex";
    }
}
