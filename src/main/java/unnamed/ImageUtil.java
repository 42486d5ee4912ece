package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageUtil {

    /**
     * A new mutable image holding the same pixels, so that it can be drawn into.
     */
    public static Image copy(Image image) {
        Image copy = Image.createImage(image.getWidth(), image.getHeight());
        copy.getGraphics().drawImage(image, 0, 0, 0);
        return copy;
    }

    /**
     * A new image of the given size. Source positions are 16.16 fixed point, with the corners
     * mapped onto the corners. smooth blends the four source pixels around each position, by its
     * fraction, instead of taking the nearest; processAlpha keeps the alpha channel, else the
     * result is opaque.
     */
    public static Image resize(Image image, int width, int height, boolean processAlpha, boolean smooth) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] target = new int[width * height];
        for (int y = 0; y < height; ++y) {
            int sy = position(y, height, sourceHeight);
            for (int x = 0; x < width; ++x) {
                int sx = position(x, width, sourceWidth);
                int pixel;
                if (smooth) {
                    int x0 = sx >> 16;
                    int y0 = sy >> 16;
                    int x1 = Math.min(x0 + 1, sourceWidth - 1);
                    int y1 = Math.min(y0 + 1, sourceHeight - 1);
                    int fx = (sx >> 8) & 0xFF;
                    int fy = (sy >> 8) & 0xFF;
                    int top = blend(source[y0 * sourceWidth + x0], source[y0 * sourceWidth + x1], fx);
                    int bottom = blend(source[y1 * sourceWidth + x0], source[y1 * sourceWidth + x1], fx);
                    pixel = blend(top, bottom, fy);
                } else {
                    pixel = source[((sy + 0x8000) >> 16) * sourceWidth + ((sx + 0x8000) >> 16)];
                }
                target[y * width + x] = processAlpha ? pixel : pixel | 0xFF000000;
            }
        }
        return Image.createRGBImage(target, width, height, processAlpha);
    }

    private static int position(int i, int size, int sourceSize) {
        return size > 1 ? (int) ((long) i * ((sourceSize - 1) << 16) / (size - 1)) : 0;
    }

    /**
     * Each of the four channels weighted a by 256 - weight and b by weight.
     */
    private static int blend(int a, int b, int weight) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xFF;
            int cb = (b >>> shift) & 0xFF;
            result |= ((ca * (256 - weight) + cb * weight) >> 8) << shift;
        }
        return result;
    }
}
