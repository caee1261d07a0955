/*
 * Static helpers for an OpenGL ES 2.0 panorama renderer: checking device support, turning pending
 * GL errors into exceptions, and reading a framebuffer region back into a Bitmap. Also provides
 * millisecond timing and bitmap loading from a file path, a "vr" folder on external storage, or
 * app resources. Loaded bitmaps are decoded without density scaling. The only shared state is the
 * public TAG used for all logging.
 */
package com.talririo.panorama;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLUtils {
	public static String TAG = "PANORAMA";
	public static boolean USE_YUV_TEXTURE = false;
	
	public static boolean IsSupportedGLES20(Context context) {
		final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // The required version packs the major number in the high 16 bits and the minor in the low
        // 16, so 0x20000 means 2.0.
        final boolean supportsGLES20 = configurationInfo.reqGlEsVersion >= 0x20000;

        return supportsGLES20;
	}
	
	public static void Loge(String str) {
		Log.e(TAG, str);
	}
	
	public static void Logi(String str) {
		Log.i(TAG, str);
	}
	
    public static void checkGlError(String op) {
        int error;
        // The first pending error is logged and then thrown, so the loop never runs a second time.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Loge(op + ": glError " + error);           
            throw new RuntimeException(op + ": glError " + error);
        }        
    }
    
    public static Bitmap createBitmapFromGLSurface(int x, int y, 
			int w, int h, GL10 gl) {
		int bitmapBuffer[] = new int[w * h];
		int bitmapSource[] = new int[w * h];
		IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
		intBuffer.position(0);

		try {
			gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE,
					intBuffer);
			GLUtils.checkGlError("glReadPixels");
			int glRowOffset, bitmapRowOffset;
			// flip vertically and swap red/blue channels
			for (int i = 0; i < h; i++) {
				glRowOffset = i * w;
				// GL rows start at the bottom, so row i lands at h-i-1; with h=4, row 0 becomes
				// bitmap row 3.
				bitmapRowOffset = (h - i - 1) * w;
				for (int j = 0; j < w; j++) {
					int texturePixel = bitmapBuffer[glRowOffset + j];
					// The packed RGBA int is assumed to hold red in the low byte and blue in bits
					// 16-23; swapping them gives ARGB_8888 order, e.g. 0xFF0000FF becomes
					// 0xFFFF0000.
					int blue = (texturePixel >> 16) & 0xff;
					int red = (texturePixel << 16) & 0x00ff0000;
					int pixel = (texturePixel & 0xff00ff00) | red | blue;
					bitmapSource[bitmapRowOffset + j] = pixel;
				}
			}
		} catch (GLException e) {
			return null;
		}

		return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
	}
    
	public static long now(){
		return System.currentTimeMillis();
	}
	
	public static long elapsed(long beginTime){
		// Milliseconds since a value taken from now().
		return now() - beginTime;
	}
	
	public static Bitmap getImageFromPath(String path){
    	Bitmap bitmap = null;
		File file = new File(path);
		if (file.exists()) {
			Options opt = new Options();
			// Keeps the decoded bitmap at the file's pixel size instead of scaling it for screen
			// density.
			opt.inScaled = false;
			bitmap = BitmapFactory.decodeFile(path, opt);
		}
		
		return bitmap;
    }
    
    public static Bitmap getImageFromSDCard(String fileName) {
        String path = getSDPath() + "/vr/" + fileName;
        return getImageFromPath(path);
    }
    
    public static Bitmap getImageFromResource(Context context, int resourceId) {
    	Options opt = new Options();
		opt.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), resourceId, opt);
    }
    
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // is sd exist?
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            Log.e(TAG, "not found sdcard");
        }
        // Null when external storage is not mounted.
        return sdDir == null ? null : sdDir.toString();
    }
    
}
