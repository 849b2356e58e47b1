// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: only what CaveMan calls.
// The backlight and the vibrator are the phone's devices; here they do nothing.
package com.nokia.mid.ui;

public class DeviceControl {
	public static void setLights(int light, int level) {}

	public static void startVibra(int frequency, long duration) {}
}
