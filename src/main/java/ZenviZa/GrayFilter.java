/*
 * Turns each pixel gray and keeps its alpha. The weights 78 + 151 + 27 sum to 256, so white gives
 * 255 * 256 >> 8 = 255 with no clamping.
 */
package ZenviZa;

import unnamed.PixelFilter;

final class GrayFilter
implements PixelFilter {
    GrayFilter(ZenviZaCanvas canvas) {
    }
    
    public final int filter(int pixel) {
        int a = pixel & 0xFF000000;
        int r = pixel >> 16 & 0xFF;
        int g = pixel >> 8 & 0xFF;
        int b = pixel & 0xFF;
        r = (78 * r + 151 * g + 27 * b) >> 8;
        return a | r << 16 | r << 8 | r;
    }
    
}
