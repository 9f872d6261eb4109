/*
 * Contract for a screen capture backend: setup, capture permission, start, pause, resume, stop,
 * release, and a call that publishes the newest frame.
 */
package com.lantevik.plugin.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IScreenShotSDK {

	public int UpdateLastetScreenShot();

	public void init(Context context);

	public boolean hasPermission(int requestCode, int resultCode, Intent data);

	public void pause();

	public void resume();
	
	public void startScreenShot();
	
	public void stop();
	
	public void release();
	
	public boolean requestPermission(Activity activity);
}
