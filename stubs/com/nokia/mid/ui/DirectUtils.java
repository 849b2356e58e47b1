// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: only what CaveMan calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
	public static DirectGraphics getDirectGraphics(final Graphics graphics) {
		return new DirectGraphics() {
			public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
				int transform = Sprite.TRANS_NONE;
				// Other manipulations, such as Nokia's rotations or combined flags, are drawn
				// unchanged here, unlike Nokia's DirectGraphics.
				if (manipulation == 8192) {
					transform = Sprite.TRANS_MIRROR;
				} else if (manipulation == 16384) {
					transform = Sprite.TRANS_MIRROR_ROT180;
				}
				graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
			}

			public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor) {
				int color = graphics.getColor();
				graphics.setColor(argbColor & 0xFFFFFF);
				graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
				graphics.setColor(color);
			}
		};
	}
}
