/*
 * Turns data into bitmaps. createQrCode encodes text with ZXing at the highest error-correction
 * level and paints each matrix cell black or white into an ARGB_8888 bitmap. captureView draws a
 * view onto a new canvas-backed bitmap at its laid-out size or at given defaults.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : Bitmap处理工具方法
 */
public class BitmapUtils {
    public static Bitmap createQrCode(String text, int width, int height, int minWhiteSideLength) {
        try {
            // Null or empty text returns null before any encoding, as does a WriterException
            // below, so callers must handle null.
            if (text == null || "".equals(text)) {
                return null;
            }

            Map<EncodeHintType, Object> hintMap = new HashMap<>();
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");  // 生成的字符编码格式
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 设置编码容错为最高级别
            hintMap.put(EncodeHintType.MARGIN, minWhiteSideLength); // 白边宽度

            // 生成矩阵
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hintMap);
            // Pixels are stored row by row at index y * width + x; a 124 by 124 request needs
            // 15,376 ints, and the loop reads only the requested width and height of the matrix.
            int[] pixels = new int[width * height];

            // 根据矩阵里的编码，生产Bitmap里的颜色
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // 字符填充黑色
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        // 背景填充白色
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // 新建一个Bitmap，把颜色信息显示到图片上
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap captureView(View view, int dftWidth, int dftHeight, boolean transparency) {
        int width = view.getWidth();
        int height = view.getHeight();
        // An unmeasured view reports width 0, so both default dimensions are used instead.
        if (width == 0) {
            width = dftWidth;
            height = dftHeight;
        }

        // ARGB_4444 keeps an alpha channel at two bytes per pixel; RGB_565 has no alpha and also
        // takes two bytes per pixel.
        Bitmap.Config config = transparency
                ? Bitmap.Config.ARGB_4444
                : Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas viewCanvas = new Canvas(bitmap);
        view.draw(viewCanvas);
        return bitmap;
    }
}
