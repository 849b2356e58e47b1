// Stand-in for Nokia's UI API (com.nokia.mid.sound), which no registry serves: only what CaveMan calls.
// The tone player is the phone's device; here it plays nothing.
package com.nokia.mid.sound;

public class Sound {
	public Sound(byte[] data, int type) {}

	public void play(int loop) {}

	public void stop() {}

	public void setGain(int gain) {}
}
