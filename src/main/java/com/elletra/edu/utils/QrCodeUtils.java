/*
 * Renders text as a QR code Bitmap. It checks the input, builds ZXing hints from the optional
 * strings that are non-empty, and encodes a BitMatrix at the requested size. Each bit is then
 * mapped to one of two ARGB colors in a pixel array, which is copied into a new bitmap. The method
 * returns null for empty content, a negative size, or an encoding failure.
 */
package com.elletra.edu.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {

    public static Bitmap createQRCodeBitmap(String content, int width, int height,
                                            String character_set, String error_correction, String margin,
                                            int color_black, int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // 宽和高>=0
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // 字符转码格式设置
            if (!TextUtils.isEmpty(character_set)) {
                // A hint is added only for a non-empty string, so null or "" leaves ZXing's
                // default in place. Error correction and margin are passed as text, such as "H" or
                // "2".
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            // 容错级别设置
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width,
                    height, hints);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            // The pixels are stored row by row: pixel (x, y) sits at y * width + x, which matches
            // setPixels with a stride of width. For example, with width 200, pixel (3, 2) is at
            // index 403.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // A set bit is a dark module and gets color_black; an unset bit gets
                    // color_white.
                    if (bitMatrix.get(x, y)){
                        pixels[y * width + x] = color_black;
                    }else{
                        pixels[y * width + x] = color_white;// 无信息设置像素点为白色
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
            // Copies the pixel array into the bitmap starting at offset 0, with a row stride of
            // width, covering the full width by height area.
            bitmap.setPixels(pixels,0,width,0,0,width,height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

}
