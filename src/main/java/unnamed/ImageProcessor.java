package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageProcessor {

    /**
     * Runs every pixel of the mutable image through the filter and draws the result back into
     * that same image, one row at a time. processAlpha is handed to drawRGB.
     */
    public static void apply(Image image, PixelFilter filter, boolean processAlpha) {
        int width = image.getWidth();
        int[] row = new int[width];
        Graphics graphics = image.getGraphics();
        for (int y = 0; y < image.getHeight(); ++y) {
            image.getRGB(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; ++x) {
                row[x] = filter.filter(row[x]);
            }
            graphics.drawRGB(row, 0, width, 0, y, width, 1, processAlpha);
        }
    }
}
