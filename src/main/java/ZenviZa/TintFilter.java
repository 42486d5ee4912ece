/*
 * Tints a pixel by replacing each channel with its own weighted sum of r, g and b, capped at 65535
 * and reduced to the high byte; alpha is kept. White becomes (255, 255, 246), because blue's
 * weights reach only 247 * 255 = 62985.
 */
package ZenviZa;

import unnamed.PixelFilter;

final class TintFilter
implements PixelFilter {
    TintFilter(ZenviZaCanvas canvas) {
    }
    
    public final int filter(int pixel) {
        int r = pixel >> 16 & 0xFF;
        int g = pixel >> 8 & 0xFF;
        int b = pixel & 0xFF;
        int red = (Math.min(65535, (101 * r + 197 * g + 48 * b)) & 0xFF00) << 8;
        int green = Math.min(65535, (89 * r + 176 * g + 43 * b)) & 0xFF00;
        int blue = Math.min(65535, (67 * r + 137 * g + 43 * b)) >> 8;
        return pixel & 0xFF000000 | red | green | blue;
    }
    
}
