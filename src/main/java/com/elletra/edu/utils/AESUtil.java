/*
 * Static helpers that prepare request data. Two methods AES-encrypt a string and return the result
 * as Base64: one uses CBC with a key and an IV taken from strings, the other uses ECB. The builder
 * methods copy parameters into a HashMap, sort the keys, and join them as key=value pairs
 * separated by "&". The joined text becomes either a body string, a header string, or a sign
 * source that has appSecret on both ends. Only the generateSign(appSecret, map) overload hashes
 * its source, with MD5 in upper case. generateRandNum and generateTimeStamp produce values of the
 * kind the sign and body builders take.
 */
package com.elletra.edu.utils;

import android.util.Base64;

import com.blankj.utilcode.util.EncryptUtils;
import com.elletra.edu.model.bean.resp.LoginDataResp;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密示例
 *
 */
public class AESUtil {
    private static final String KEY_ALGORITHM = "AES";
    private static final String AES_TYPE = "AES/CBC/PKCS5Padding";
    private static final String CODE_TYPE = "UTF-8";

    public static String encrypt( String content, String aesKey, String aesIV) {
        SecretKeySpec key;
        IvParameterSpec ivKey;
        Cipher cipher;
        try {
            // The key bytes come from the platform default charset, while the IV bytes are UTF-8.
            // AES needs a key of 16, 24 or 32 bytes and CBC needs a 16-byte IV; with any other
            // length init throws and the method returns null.
            key = new SecretKeySpec(aesKey.getBytes(), KEY_ALGORITHM);
            ivKey = new IvParameterSpec(
                    aesIV.getBytes(CODE_TYPE));
            cipher = Cipher.getInstance(AES_TYPE);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivKey);
            // PKCS5 padding rounds the plaintext up to a multiple of 16 bytes. For example, a
            // 5-byte input yields 16 bytes of ciphertext, which becomes 24 Base64 characters.
            byte[] encryptedBytes = cipher.doFinal(content.getBytes(CODE_TYPE));
            byte[] encodeData = base64Encode(encryptedBytes);
            return new String(encodeData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String encrypt128( String content, String secretKey,String iv) {
        try {
            byte[] raw = secretKey.getBytes("utf-8");
            SecretKeySpec key = new SecretKeySpec(raw, KEY_ALGORITHM);
            // ECB encrypts each 16-byte block with the key alone, so init is given no IV.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
            byte[] result = cipher.doFinal(content.getBytes("utf-8"));
            byte[] encodeData = base64Encode(result);
            return new String(encodeData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param resp
     * @param sign
     * @return String
     */
    public static String generateHeader(LoginDataResp resp, String sign) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", resp.getToken());
        map.put("sign", sign);
        map.put("appKey", resp.getAppKey());
        String[] array = map.keySet().toArray(new String[] {});
        // HashMap iteration order is unspecified, so the keys are sorted to fix the output. Here
        // the order is appKey, sign, token, giving "appKey=K&sign=S&token=T".
        Arrays.sort(array);
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (String key : array) {
            // The counter places "&" only between pairs, never before the first pair.
            if(count>0) builder.append("&");
            builder.append(key).append("=").append(map.get(key));
            count++;
        }
        return builder.toString();
    }
    /**
     * @param appSecret : 通信密钥
     * @param map
     * @return String
     */
    public static String generateSign(String appSecret, HashMap<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        // The secret goes before and after the sorted pairs. For example, {b=2, a=1} with secret S
        // gives "appSecret=S&a=1&b=2&appSecret=S", and its MD5 is returned in upper case. An empty
        // map still hashes "appSecret=S&appSecret=S", and a null map throws NullPointerException
        // here.
        String[] keysArray = map.keySet().toArray(new String[] {});
        Arrays.sort(keysArray);
        builder.append("appSecret=");
        builder.append(appSecret);
        for (String k : keysArray) {
            builder.append("&");
            builder.append(k);
            builder.append("=");
            builder.append(map.get(k));
        }
        builder.append("&appSecret=");
        builder.append(appSecret);
        String source = builder.toString();
        return EncryptUtils.encryptMD5ToString(source).toUpperCase();
    }
    /***
     * @param map
     * @param appSecret : 通信密钥
     */
    public static String generateSign(HashMap<String, Object> map, String appSecret) {
        StringBuilder builder = new StringBuilder();
        // Unlike the overload above, this one returns the unhashed source, and a null or empty map
        // yields an empty string.
        if (map != null && !map.isEmpty()) {
            String[] keysArray = map.keySet().toArray(new String[] {});
            Arrays.sort(keysArray);
            builder.append("appSecret=");
            builder.append(appSecret);
            for (String k : keysArray) {
                builder.append("&");
                builder.append(k);
                builder.append("=");
                builder.append(map.get(k));
            }
            builder.append("&appSecret=");
            builder.append(appSecret);
        }
        return builder.toString();
    }

    public static String generateBody(HashMap<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        // Uses the same sorted joining as the sign builders but without the secret; a null or
        // empty map gives "".
        if (map != null && !map.isEmpty()) {
            String[] keysArray = map.keySet().toArray(new String[] {});
            Arrays.sort(keysArray);
            int count = 0;
            for (String k : keysArray) {
                if(count>0) builder.append("&");
                builder.append(k);
                builder.append("=");
                builder.append(map.get(k));
                count++;
            }
        }
        return builder.toString();
    }
    /**
     * @param appId : 应用标识
     * @param appSecret : 通信密钥
     * @param timestamp : 进行接口交互的时间戳
     * @param randNum : 随机数
     * @return String
     */
    public static String generateSign(String appId, String appSecret, long timestamp, String randNum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("timestamp", timestamp);
        map.put("randNum", randNum);
        StringBuilder builder = new StringBuilder();
        String[] keysArray = map.keySet().toArray(new String[] {});
        // The keys sort to appId, randNum, timestamp, so the unhashed result is
        // "appSecret=S&appId=A&randNum=R&timestamp=T&appSecret=S", with the timestamp printed as a
        // decimal long.
        Arrays.sort(keysArray);
        builder.append("appSecret=");
        builder.append(appSecret);
        for (String k : keysArray) {
            builder.append("&");
            builder.append(k);
            builder.append("=");
            builder.append(map.get(k));
        }
        builder.append("&appSecret=");
        builder.append(appSecret);
        return builder.toString();
    }

    /**
     * @param appId : 应用标识
     * @param appSecret : 通信密钥
     * @param timestamp : 进行接口交互的时间戳
     * @param randNum : 随机数
     * @return String
     */
    public static String generateMsgSign(String appId, String appSecret, long timestamp, String randNum,int userId,int isViewed,int noticeType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("timestamp", timestamp);
        map.put("randNum", randNum);
        map.put("userId", userId);
        map.put("isViewed", isViewed);
        map.put("noticeType", noticeType);
        StringBuilder builder = new StringBuilder();
        String[] keysArray = map.keySet().toArray(new String[] {});
        // The six keys sort to appId, isViewed, noticeType, randNum, timestamp, userId.
        // generateBody with the same values uses this same order.
        Arrays.sort(keysArray);
        builder.append("appSecret=");
        builder.append(appSecret);
        for (String k : keysArray) {
            builder.append("&");
            builder.append(k);
            builder.append("=");
            builder.append(map.get(k));
        }
        builder.append("&appSecret=");
        builder.append(appSecret);
        return builder.toString();
    }
    /**
     * @param appId : 应用标识
     * @param timestamp : 进行接口交互的时间戳
     * @param randNum : 随机数
     * @return String
     */
    public static String generateBody(String appId, int userId, long timestamp, String randNum,int isViewed,int noticeType) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("timestamp", timestamp);
        map.put("randNum", randNum);
        // Storing the ints as strings prints the same digits as the boxed Integers in
        // generateMsgSign, so the body and the sign source carry identical pairs.
        map.put("userId", ""+userId);
        map.put("isViewed", ""+isViewed);
        map.put("noticeType", ""+noticeType);
        StringBuilder builder = new StringBuilder();
        String[] keysArray = map.keySet().toArray(new String[] {});
        Arrays.sort(keysArray);
        int count = 0;
        for (String k : keysArray) {
            if(count>0) builder.append("&");
            builder.append(k);
            builder.append("=");
            builder.append(map.get(k));
            count++;
        }
        return builder.toString();
    }

    /**
     * @param appId : 应用标识
     * @param timestamp : 进行接口交互的时间戳
     * @param randNum : 随机数
     * @return String
     */
    public static String generateBody(String appId, long timestamp, String randNum) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("timestamp", timestamp);
        map.put("randNum", randNum);
        StringBuilder builder = new StringBuilder();
        String[] keysArray = map.keySet().toArray(new String[] {});
        // The result is "appId=A&randNum=R&timestamp=T": the pairs of the four-argument
        // generateSign without the secret.
        Arrays.sort(keysArray);
        int count = 0;
        for (String k : keysArray) {
            if(count>0) builder.append("&");
            builder.append(k);
            builder.append("=");
            builder.append(map.get(k));
            count++;
        }
        return builder.toString();
    }
    public static byte[] base64Encode(byte[] bytes) {
        // NO_WRAP omits line breaks, so the Base64 text stays on one line.
        return Base64.encode(bytes, Base64.NO_WRAP);
    }
    //生成20位随机数
    public static String generateRandNum(){
        Random random = new SecureRandom();
        String randNum = "";
        // One random digit is appended per pass, giving a string of exactly 20 digits.
        for(int i=0;i<20;i++){
            String s = String.valueOf(random.nextInt(9));
            randNum = randNum + s;
        }
        return randNum;
    }
    //生成一个时间戳
    public static long generateTimeStamp(){
        return System.currentTimeMillis();
    }
    /**
     *  @param path 需加密的地址
     * @return 地址的MD5值
     */
    public static String encryptPath(String path) {
        // No secret is mixed in, so the same path always maps to the same digest.
        return EncryptUtils.encryptMD5ToString(path);
    }
}
