/*
 * Listens to the default rotation-vector sensor and passes each reading to a DeviceMotionListener
 * as a quaternion (x, y, z, w). start and stop register and unregister with SensorManager, and
 * mRunning guards both so that repeated calls do nothing. onPause records whether the sensor was
 * running and onResume restarts it only in that case, so a sensor the caller stopped stays stopped
 * across a pause.
 */
package com.talririo.panorama;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class PDeviceMotionSensor implements SensorEventListener {
    
    public interface DeviceMotionListener
    {
        public abstract void onDeviceMotionChanged(float x, float y, float z, float w);
    }
    
    private String TAG = "PDeviceMotionSensor";
    
    private Context                   mContext;
    private DeviceMotionListener      mListener;
  
	private Sensor                    mDMSensor;
	
    private boolean                   mRunning = false;
    private boolean                   mRunning_onPause = false;
    
    private long                      mLastMotionTime = 0;
    private long                      mCount = 0;

	public PDeviceMotionSensor(final Context context, DeviceMotionListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float w = 0;
			// With fewer than four values, w comes from the unit rule x²+y²+z²+w²=1; for example,
			// x=0.6 and y=z=0 give w2=0.64 and w=0.8, and a sum above 1 from rounding clamps w to
			// 0.
			if (event.values.length >= 4) {
				w = event.values[3];
			} else {
				// derive the scalar part of the unit quaternion
				float w2 = 1 - x * x - y * y - z * z;
				if (w2 > 0) {
					w = (float)Math.sqrt(w2);
				} else {
					w = 0;
				}
			}
			
            mListener.onDeviceMotionChanged(x, y, z, w);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {		
	}
	
	private void startInternal(){
		SensorManager SM = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		
		if(mDMSensor == null) {
			// The sensor is looked up only once and then reused on every later start.
			mDMSensor = SM.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		}
		
		SM.registerListener(this, mDMSensor,
				SensorManager.SENSOR_DELAY_GAME);
	}
	
	private void stopInternal(){
		SensorManager SM = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		// Unregisters this listener from every sensor it was registered for.
		SM.unregisterListener(this);
	}

	public void start(){
		if(!mRunning){
			startInternal();
			mRunning = true;
		}
	}
	
	public void stop(){
		if(mRunning){
			stopInternal();
			mRunning = false;
		}
	}

	public void onPause() {
		if(mRunning){
			// Remembers that the sensor was running, so onResume knows to restart it.
			mRunning_onPause = true;
			stop();
		} else {
			mRunning_onPause = false;
		}
	}

	public void onResume() {
		if(mRunning_onPause){
			mRunning_onPause = false;
			start();
		}
	}
}
