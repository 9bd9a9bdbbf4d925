/*
 * A CountDownTimer whose ticks only record the remaining milliseconds. Callers read that value
 * back through getMillisUntilFinished and can format it with toClock; onFinish does nothing.
 */
package com.elletra.edu.utils;

import android.os.CountDownTimer;

public class CountDownTimerUtils extends CountDownTimer {

    private long millisUntilFinished = 0;
    private boolean isFinish = true;
    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // getMillisUntilFinished returns 0 until the first tick arrives.
        setMillisUntilFinished(millisUntilFinished);
    }

    /**
     * 将毫秒数格式化为 时:分:秒
     * @return 转换格式后的时间
     * */
    public  String toClock(long millisUntilFinished){
        long seconds = 0;  //秒
        long min = 0;    //分钟
        long hour = 0;    //小时

        // Example: 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes, and (3,725,000 - 3,600,000 -
        // 120,000) / 1000 = 5 seconds, so the result is "01:02:05".
        hour = (millisUntilFinished/(1000*60*60));
        min = (millisUntilFinished/(1000*60)- hour*60);
        seconds = (millisUntilFinished - hour*60*60*1000 - min*60*1000)/1000;
        if(seconds >= 60){
            seconds = seconds%60;
            min = min + seconds/60;
        }
        if(min >= 60){
            min = min%60;
            hour = hour + min/60;
        }
        StringBuilder sb = new StringBuilder();
        // Values under 10 get a leading zero; hours of 100 or more print in full, e.g.
        // "100:00:00".
        sb.append((hour<10)?"0"+String.valueOf(hour):String.valueOf(hour))
                .append(":")
                .append(min<10?"0"+String.valueOf(min):String.valueOf(min))
                .append(":")
                .append(seconds<10?"0"+String.valueOf(seconds):String.valueOf(seconds));
        return sb.toString();
    }

    @Override
    public void onFinish() {
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public void setMillisUntilFinished(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }
}
