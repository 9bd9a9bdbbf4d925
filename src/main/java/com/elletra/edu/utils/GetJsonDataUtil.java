/*
 * Reads a file from the app's assets into a String in two ways. getJson reads line by line with
 * the default charset and joins the lines, while readLocalJson decodes the stream's bytes as
 * UTF-8. Both log a failure and return whatever they have built, which is the empty string if
 * nothing was read.
 */
package com.elletra.edu.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line terminators, so the lines are joined with no separator;
                // "{\n}" becomes "{}".
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            Log.e("解析异常","");
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * 获取assets目录下的json文件数据
     */
    public static String readLocalJson(Context context, String jsonName) {
        String json = "";
        try {
            //很简单，利用InputStream读取assets目录下的文件，然后再用utf-8编码转换一下
            InputStream is = context.getResources().getAssets().open(jsonName);
            //计算含有几个字节
            int size = is.available();
            //创建一个缓冲区
            byte[] buffer = new byte[size];
            //吧数据读入缓冲区
            is.read(buffer);
            is.close();
            //编码设为utf-8
            json = new String(buffer, "UTF-8");
            // The decoded content is also logged at error level, under the same tag, when reading
            // succeeds.
            Log.e("解析异常", json);
        } catch (Exception e) {
            Log.e("解析异常","");
            e.printStackTrace();
            //捕获异常
        }
        return json;

    }
}
