package com.talririo.panorama;

public class CameraParam {
	public int cx;//center x offset
	public int cy;//center y offset
	public int r;//radius of image plane
	public int w;//image width
	public int h;//image height
	public int fov;//suggested image field of view
	
	public CameraParam()
	{
		cx = 0;
		cy = 0;
		r = 0;
		w = 0;
		h = 0;
		fov = 0;
	}
	
	public CameraParam(int c_x, int c_y, int r_, int w_, int h_, int fov_)
	{
		cx = c_x;
		cy = c_y;
		r = r_;
		w = w_;
		h = h_;
		fov = fov_;
	}
	
	/**
	 * The centre is half the frame, (640, 480) in a 1280x960 image, and the radius is half the
	 * height.
	 */
	public static CameraParam getTopPreset()
	{
		return new CameraParam(640, 480, 480, 1280, 960, 180);
	}
	
	/**
	 * Returns exactly the same values as the top preset.
	 */
	public static CameraParam getWallPreset()
	{
		return getTopPreset();
	}
	
	public static CameraParam getWarningImagePreset()
	{
		// Half-scale version of the top preset: 640x480 with centre (320, 240) and radius 240.
		return new CameraParam(320, 240, 240, 640, 480, 180);
	}
	
	public String toString()
	{
		return String.format("cx %d, cy %d, r %d, w %d, h %d, fov %d", cx, cy, r, w, h, fov);
	}
}
