/*
 * Converts images to and from Base64 text, compressing to JPEG at quality 40. The path-based
 * bitmapToString first reads only the file's dimensions, picks a sample size for a 480 by 800
 * target, then decodes the reduced bitmap before encoding. The Bitmap overload skips that
 * resizing, and stringToBitmap reverses the encoding with the same NO_WRAP flag.
 */
package com.elletra.edu.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import java.io.ByteArrayOutputStream

object ImageUtils {
    private  fun getSmallBitmap(filePath : String): Bitmap {
        val options = BitmapFactory.Options()
        // This pass fills outWidth and outHeight without allocating pixels, which
        // calculateInSampleSize needs before the real decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(filePath, options)
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
            // Takes the smaller rounded ratio; e.g. a 1080x1920 image gives round(2.25)=2 and
            // round(2.4)=2, so it decodes at 540x960. Images within both limits keep 1.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }

        return inSampleSize
    }

    fun bitmapToString(filePath : String):String{
        val bm = getSmallBitmap(filePath)
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos)
        val b = baos.toByteArray()
        Log.d("d","压缩后的大小="+b.size)
        return Base64.encodeToString(b, Base64.NO_WRAP)
    }
    /**
     * 方法二
     * @param base64Str base64字符串
     * @return Bitmap
     */
    fun stringToBitmap(base64Str : String) : Bitmap{
        val decode = Base64.decode(base64Str, Base64.NO_WRAP)
        return BitmapFactory.decodeByteArray(decode, 0, decode.size)
    }

    /**
     * 方式一 bitmap转base64
     * @param bm
     * @return base64字符串
     */
    fun bitmapToString(bm : Bitmap):String{
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos)
        val b = baos.toByteArray()
        Log.d("d","压缩后的大小="+b.size)
        return Base64.encodeToString(b, Base64.NO_WRAP)
    }


}
