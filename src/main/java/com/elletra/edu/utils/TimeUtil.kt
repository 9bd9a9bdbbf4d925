/*
 * Formats millisecond timestamps and durations into strings or digit arrays. The formatString
 * variants build a new SimpleDateFormat in the default locale on each call. formatTMSString splits
 * a millisecond duration into hours, minutes and seconds, and timeFormatNum splits a count into
 * four digits through formatDecade.
 */
package com.elletra.edu.utils

import java.text.SimpleDateFormat
import java.util.Locale

object TimeUtil {
     var serverDiffMillisecond: Long = 0

    @JvmStatic fun formatString(timestamp: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(timestamp)
    }

    @JvmStatic fun formatStringFormat(timestamp: Long): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(timestamp)
    }

    @JvmStatic fun formatString(timestamp: Long,pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(timestamp)
    }

    @JvmStatic fun formatTMSString(millis: Long?): String{
        if(null!=millis){
            var tmp =0L
            // E.g. 3,725,000 ms gives 3725 s, 62 minutes, hour 1, min 2, sec 5, so "1:02:05";
            // under an hour the hour part is omitted, so 65,000 ms gives "01:05", and null gives
            // "00:00:00".
            var seconds = millis/1000

            //分钟
            tmp=seconds/60
            //小时
            val hour =tmp/60

            //小时剩下的分钟
            val min= tmp-hour*60
            //分钟外剩余的秒
            val  sec  = (seconds-hour*60*60-min*60)
            var strh=""
            var strm  = ""
            var strs  = ""
            if(hour>0){
                strh= if(hour<10) "$hour:" else "$hour:"
            }
            strm = if(min<10) "0"+min else min.toString()
            strs = if(sec<10) "0"+sec else sec.toString()
            return "$strh$strm:$strs"
        }else{
            return "00:00:00"
        }
    }

    @JvmStatic fun timeFormatNum(timestamp: Long = 0): IntArray {
        val arr = IntArray(4)
        // Splits the value by 60 into a quotient and remainder, each written as two digits; e.g.
        // 125 gives 2 and 5, so [0,2,0,5].
        val hours = timestamp / 60
        val dh = formatDecade(hours)
        arr[0] = dh[0]
        arr[1]= dh[1]
        val d2=formatDecade(timestamp - 60 * hours)
        arr[2]=d2[0]
        arr[3]=d2[1]
        return arr
    }

   private fun formatDecade(num : Long ): IntArray {
        val arr = IntArray(2)
        var ten = num / 10
        var bit = num - 10 * ten //个
        // The tens digit is forced to 0 above 99, so 123 gives [0,3].
        arr[0] = if(num>99)0 else ten.toInt()
        arr[1] = bit.toInt()
        return arr
    }

}
