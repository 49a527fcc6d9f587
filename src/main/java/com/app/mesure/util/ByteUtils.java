/*
 * Converts between raw bytes and numbers for Bluetooth packets, turns bytes into hex text, and
 * builds the phone's current time in the Bluetooth Current Time byte layout.
 */
package com.app.mesure.util;

import java.util.Calendar;

public class ByteUtils {

    /**
     * 4 字节小端整数转为 float,例如 {0x42, 0x0E, 0, 0} 即 3650
     */
    public static float bytesToFloat(byte[] bytes) {
        // The int is widened to float, which is exact up to 16777216. When the top byte's high bit
        // is set, the int is negative, and so is the float.
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    /**
     * 2 字节小端无符号整数
     */
    public static int bytesToInt(byte[] bytes) {
        // The result always lies from 0 to 65535, because each byte is masked before shifting.
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8;
    }

    /**
     * 每字节两位十六进制,无分隔符
     */
    public static String byte2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 手机当前时间,蓝牙 Current Time 格式:年(低字节在前)、月、日、时、分、秒、星期(周一为 1)、两个 0 字节
     */
    public static byte[] dateToByte() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar numbers Sunday 1 to Saturday 7. Sunday gives (1+5)%7+1 = 7 and Monday gives
        // (2+5)%7+1 = 1.
        int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // Only the year needs two bytes. Calendar months are zero-based, hence the +1.
        return new byte[]{
                (byte) year, (byte) (year >> 8),
                (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) calendar.get(Calendar.DAY_OF_MONTH),
                (byte) calendar.get(Calendar.HOUR_OF_DAY),
                (byte) calendar.get(Calendar.MINUTE),
                (byte) calendar.get(Calendar.SECOND),
                (byte) dayOfWeek,
                0x00, 0x00
        };
    }
}
