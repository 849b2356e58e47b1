// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: only what CaveMan calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

// Drawing beyond MIDP's Graphics, had from DirectUtils.getDirectGraphics.
public interface DirectGraphics {
	// manipulation 0 draws as is, 8192 mirrored left to right, 16384 flipped upside down.
	void drawImage(Image image, int x, int y, int anchor, int manipulation);

	void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);
}
