/*
 * Stateless static helpers for both directions of the protocol. Outgoing frames come from
 * buildRequest, which takes a prefilled 25-byte header and a body assembled by encodeDispatch from
 * writeString and writeWeight. Incoming frames are checked by resposeProtocolType for markers,
 * length and XOR, then a Reader walks the data area. Short data or bad BCD inside it is caught and
 * gives null, the same as a bad frame. Encoding does not catch: an unparsable or out-of-range
 * weight throws NumberFormatException to the caller of encodeDispatch.
 */
package www.zkkjgs.driver.bluetooth.protocolhanlder;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import www.zkkjgs.driver.entity.ElecDispatchInfo;

/**
 * 电子运单蓝牙协议的组帧与解析。
 *
 * 请求帧（手机 -> 设备），在 BluetoothBaseActivity.sendHHdCmd 建好的缓冲区上补全：
 * <pre>
 * 偏移     长度  内容
 * 0        2     F1 1F                帧头
 * 2        2     FF FF                设备地址（广播）
 * 4        2     命令字，高位在前       03 10 写设置 / 03 12 读设置 / 04 02 心跳 / 09 01 读业务 / 09 02 写业务
 * 6        2     数据区长度 N，高位在前
 * 8        9     车牌号，UTF-8，不足补 0
 * 17       8     手机密码，ASCII（12341234）
 * 25       N     数据区
 * 25+N     1     校验：第 2 至 24+N 字节的异或
 * 26+N     2     F2 2F                帧尾
 * </pre>
 * 共 28+N 字节，由 UartService 按 20 字节分包写出。
 *
 * 应答帧（设备 -> 手机）：
 * <pre>
 * 0        2     F3 3F                帧头
 * 2        2     所应答的命令字
 * 4        1     结果：00 操作成功，其它为失败
 * 5        2     数据区长度 N，高位在前
 * 7        N     数据区
 * 7+N      1     校验：第 2 至 6+N 字节的异或
 * 8+N      2     F4 4F                帧尾
 * </pre>
 * 共 10+N 字节，按不超过 20 字节分包通知。BluetoothBaseActivity 逐包拼接，收到以 F4 4F 结尾的包
 * （或只有 1 字节的包）时解析已拼接的全部字节，所以设备分包时：非末包不能以 F4 4F 结尾，也不能只有
 * 1 字节；末包（一帧多包时）第 1 字节不能是 F3、第 2 字节不能是 3F，否则该帧不会被解析。
 * 解析失败（不完整、校验错）时界面按超时处理。
 *
 * 数据区字段：
 * 字符串 = 1 字节长度 L + L 字节 UTF-8；重量 = 3 字节压缩 BCD，值为吨数 x100（0000.00~9999.99），
 * 如 35.62 吨为 00 35 62；字节 = 1 字节。
 *
 * 各命令的数据区：
 * <pre>
 * 03 12 读设置、04 02 心跳  请求：空      成功应答：字符串 设备登记的车牌      -> 键 1 车牌（失败为 ""）
 * 03 10 写设置             请求：空（设备把 8~16 字节的车牌登记为本机车牌）     -> 键 4 写结果
 * 09 01 读业务             请求：空      成功应答：运单记录（设备无运单时各字段为空）-> 键 3 ElecDispatchInfo
 *                                       失败应答：字符串 原因                   -> 键 2 原因
 * 09 02 写业务             请求：运单记录                                      -> 键 4 写结果
 * </pre>
 * 写结果：成功为 "操作成功！"，失败为应答中的原因（无原因时 "操作失败！"）。
 *
 * 运单记录，依次：字符串 运单号、任务单号、车牌号、司机、发货方、收货方、托运方、货物、货物类型；
 * 重量 矿发毛重(sendGrossWeight)、矿发皮重(sendTareWeight)、收货毛重、收货皮重、扣吨；
 * 字符串 扣吨原因；字节 状态；字节 百斤精度（1 是 0 否）；字符串 收货来源(recGoodsResourse)。
 */
public class ProtocolByteUtils {

    /**
     * 16-bit command words sent high byte first, so 0x0902 goes out as 09 02.
     */
    public static final int CMD_WRITE_SET = 0x0310;
    public static final int CMD_READ_SET = 0x0312;
    public static final int CMD_HEART = 0x0402;
    public static final int CMD_READ_BUSINESS = 0x0901;
    public static final int CMD_WRITE_BUSINESS = 0x0902;

    // 请求帧数据区的起始位置（帧头、命令、长度、车牌、密码之后）
    private static final int REQUEST_BODY_START = 25;

    private ProtocolByteUtils() {
    }

    /**
     * 拼接两段字节
     */
    public static byte[] addBytes(byte[] data1, byte[] data2) {
        // Null on either side counts as empty, so addBytes(null, null) returns a new zero-length
        // array; the inputs are not modified.
        if (data1 == null) {
            data1 = new byte[0];
        }
        if (data2 == null) {
            data2 = new byte[0];
        }
        byte[] data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }

    /**
     * 在已有帧头、车牌和密码（0~24 字节）的缓冲区上写入命令字、数据区、校验和帧尾，返回完整的请求帧
     */
    public static byte[] buildRequest(byte[] senBytes, int cmd, byte[] body) {
        int n = body == null ? 0 : body.length;
        // The frame is 25 + n + 3 bytes. For example, an empty body gives 28 bytes, with the check
        // byte at 25 and F2 2F at 26 and 27.
        byte[] frame = new byte[REQUEST_BODY_START + n + 3];
        // Only the first 25 bytes of senBytes are used, and it must hold at least that many or
        // arraycopy throws. Bytes 4 to 7 of the copy are overwritten next.
        System.arraycopy(senBytes, 0, frame, 0, REQUEST_BODY_START);
        frame[4] = (byte) (cmd >> 8);
        frame[5] = (byte) cmd;
        // The length goes out as two bytes, high first; a 300-byte body gives 01 2C.
        frame[6] = (byte) (n >> 8);
        frame[7] = (byte) n;
        if (n > 0) {
            System.arraycopy(body, 0, frame, REQUEST_BODY_START, n);
        }
        // Computed last, after command, length and body are in place. It covers bytes 2 to 24+n,
        // so the F1 1F header is not included.
        frame[REQUEST_BODY_START + n] = xor(frame, 2, REQUEST_BODY_START + n);
        frame[REQUEST_BODY_START + n + 1] = (byte) 0xF2;
        frame[REQUEST_BODY_START + n + 2] = (byte) 0x2F;
        return frame;
    }

    /**
     * 解析设备应答帧，返回界面使用的结果；帧不完整或校验不对时返回 null
     */
    public static Map<Integer, Object> resposeProtocolType(byte[] data) {
        // 10 bytes is the smallest reply: header, command, result, length, check and trailer, with
        // an empty data area.
        if (data == null || data.length < 10) {
            return null;
        }
        int len = data.length;
        if ((data[0] & 0xFF) != 0xF3 || (data[1] & 0xFF) != 0x3F
                || (data[len - 2] & 0xFF) != 0xF4 || (data[len - 1] & 0xFF) != 0x4F) {
            return null;
        }
        // For example, 00 12 gives n = 18, so the frame must be exactly 28 bytes; any extra or
        // missing byte rejects it.
        int n = ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);
        // The length test runs first, so data[7 + n] is within the array when the XOR is compared.
        if (len != n + 10 || data[7 + n] != xor(data, 2, 7 + n)) {
            return null;
        }
        int cmd = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        // Any nonzero result byte counts as failure.
        boolean ok = data[4] == 0;
        // The Reader is bounded to the data area, so a read that runs past it throws instead of
        // consuming the check byte or trailer.
        Reader body = new Reader(data, 7, 7 + n);
        Map<Integer, Object> result = new HashMap<>();
        try {
            switch (cmd) {
                case CMD_READ_SET:
                case CMD_HEART:
                    // A failed read-settings or heartbeat reply gives "" whatever its data area
                    // holds.
                    result.put(1, ok ? body.readString() : "");
                    break;
                case CMD_WRITE_SET:
                case CMD_WRITE_BUSINESS:
                    result.put(4, ok ? "操作成功！" : failReason(body, "操作失败！"));
                    break;
                case CMD_READ_BUSINESS:
                    if (ok) {
                        result.put(3, readDispatch(body));
                    } else {
                        result.put(2, failReason(body, "读取失败！"));
                    }
                    break;
                // An unknown command gives null, the same as a damaged frame.
                default:
                    return null;
            }
        } catch (IndexOutOfBoundsException | NumberFormatException | UnsupportedEncodingException e) {
            return null;
        }
        return result;
    }

    /**
     * 运单记录编码成数据区（写业务）
     */
    public static byte[] encodeDispatch(ElecDispatchInfo info) {
        // Field order must match readDispatch exactly, since both sides read positionally with no
        // tags.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeString(out, info.dispatch_sn);
        writeString(out, info.task_number);
        writeString(out, info.car_num);
        writeString(out, info.driver_name);
        writeString(out, info.consigner_name);
        writeString(out, info.receiver_name);
        writeString(out, info.shipper_name);
        writeString(out, info.goods_name);
        writeString(out, info.goods_type_name);
        writeWeight(out, info.sendGrossWeight);
        writeWeight(out, info.sendTareWeight);
        writeWeight(out, info.rcvGrossWeight);
        writeWeight(out, info.rcvTareWeight);
        // deductWeight is a double. For example, 2.345 becomes "2.345", rounds half-up to 235
        // hundredths, and is written 00 02 35.
        writeWeight(out, String.valueOf(info.deductWeight));
        writeString(out, info.deductReason);
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits of status.
        out.write(info.status);
        out.write(info.isHundred ? 1 : 0);
        writeString(out, info.recGoodsResourse);
        return out.toByteArray();
    }

    /**
     * 重量（吨）编码为 3 字节压缩 BCD，值为吨数 x100；len 为 weight 中参与编码的字符数
     */
    public static byte[] encodeWeight(String weight, int len) {
        // len cuts the string before trimming, so ("12.5kg", 4) encodes "12.5".
        String value = weight.substring(0, Math.min(len, weight.length())).trim();
        // Rounded half-up to two decimals, then shifted to hundredths: "35.625" becomes 35.63,
        // which becomes 3563.
        long hundredths = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
        // 0 to 999999 hundredths is 0.00 to 9999.99 tonnes; negative or larger values throw.
        if (hundredths < 0 || hundredths > 999999) {
            throw new NumberFormatException("重量超出范围：" + weight);
        }
        byte[] bcd = new byte[3];
        // Fills from the last byte, two decimal digits per byte with the lower digit in the low
        // nibble. For 3562 this gives bcd[2]=0x62, bcd[1]=0x35, bcd[0]=0x00.
        for (int i = 2; i >= 0; i--) {
            int low = (int) (hundredths % 10);
            hundredths /= 10;
            int high = (int) (hundredths % 10);
            hundredths /= 10;
            bcd[i] = (byte) ((high << 4) | low);
        }
        return bcd;
    }

    /**
     * 压缩 BCD（两位小数）转为重量字符串，如 00 35 60 -> "35.6"
     */
    public static String bcd2ToString(byte[] bcd) {
        // Each byte gives two decimal digits, high nibble first. Any nibble above 9 throws, which
        // makes the whole reply parse as null.
        StringBuilder digits = new StringBuilder();
        for (byte b : bcd) {
            int high = (b >> 4) & 0x0F;
            int low = b & 0x0F;
            if (high > 9 || low > 9) {
                throw new NumberFormatException("不是BCD码");
            }
            digits.append(high).append(low);
        }
        // An empty array reads as "0".
        if (digits.length() == 0) {
            return "0";
        }
        // toPlainString keeps whole numbers readable: 01 00 00 gives 100.00, whose stripped form
        // would otherwise print as 1E+2, and it prints "100".
        BigDecimal value = new BigDecimal(digits.toString()).movePointLeft(2);
        // Zero returns "0" directly, whatever its scale.
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    private static ElecDispatchInfo readDispatch(Reader body) throws UnsupportedEncodingException {
        ElecDispatchInfo info = new ElecDispatchInfo();
        info.dispatch_sn = body.readString();
        info.task_number = body.readString();
        info.car_num = body.readString();
        info.driver_name = body.readString();
        info.consigner_name = body.readString();
        info.receiver_name = body.readString();
        info.shipper_name = body.readString();
        info.goods_name = body.readString();
        info.goods_type_name = body.readString();
        info.sendGrossWeight = bcd2ToString(body.read(3));
        info.sendTareWeight = bcd2ToString(body.read(3));
        info.rcvGrossWeight = bcd2ToString(body.read(3));
        info.rcvTareWeight = bcd2ToString(body.read(3));
        // Parsed from the decoded text, so 00 02 35 gives 2.35.
        info.deductWeight = Double.parseDouble(bcd2ToString(body.read(3)));
        info.deductReason = body.readString();
        info.status = body.read(1)[0];
        // Only the byte value 1 counts as true; every other value is false.
        info.isHundred = body.read(1)[0] == 1;
        info.recGoodsResourse = body.readString();
        // sGrossWeight and sTareWeight are copied only when isHundred is set; otherwise they keep
        // whatever the new object holds.
        if (info.isHundred) {
            info.sGrossWeight = info.sendGrossWeight;
            info.sTareWeight = info.sendTareWeight;
        }
        return info;
    }

    private static String failReason(Reader body, String defaultReason) throws UnsupportedEncodingException {
        // An empty data area, or a string of length 0, gives the default reason.
        if (!body.hasMore()) {
            return defaultReason;
        }
        String reason = body.readString();
        return reason.equals("") ? defaultReason : reason;
    }

    /**
     * Null is written as a zero-length string.
     */
    private static void writeString(ByteArrayOutputStream out, String value) {
        if (value == null) {
            value = "";
        }
        try {
            byte[] bytes = value.getBytes("UTF-8");
            // 超过 255 字节时按字符截短
            while (bytes.length > 255) {
                value = value.substring(0, value.length() - 1);
                bytes = value.getBytes("UTF-8");
            }
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this empty-string fallback is not
            // expected to run.
            out.write(0);
        }
    }

    private static void writeWeight(ByteArrayOutputStream out, String weight) {
        // A blank or null weight is sent as 00 00 00.
        if (weight == null || weight.trim().equals("")) {
            weight = "0";
        }
        // Passing the full length means the whole string is encoded.
        byte[] bcd = encodeWeight(weight, weight.length());
        out.write(bcd, 0, bcd.length);
    }

    private static byte xor(byte[] data, int from, int to) {
        byte check = 0;
        for (int i = from; i < to; i++) {
            // An empty range yields 0.
            check ^= data[i];
        }
        return check;
    }

    /**
     * 顺序读取数据区
     */
    private static class Reader {
        private final byte[] data;
        private int pos;
        private final int end;

        /**
         * start is inclusive and end exclusive; pos moves forward only.
         */
        Reader(byte[] data, int start, int end) {
            this.data = data;
            this.pos = start;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        byte[] read(int count) {
            // Checked against the end of the data area, not the end of the array, so an oversized
            // string length fails here instead of reading the check byte.
            if (pos + count > end) {
                throw new IndexOutOfBoundsException("数据区不完整");
            }
            byte[] bytes = new byte[count];
            System.arraycopy(data, pos, bytes, 0, count);
            pos += count;
            return bytes;
        }

        String readString() throws UnsupportedEncodingException {
            // The length is read unsigned, so a byte of 0xC8 means 200, not -56.
            int len = read(1)[0] & 0xFF;
            return new String(read(len), "UTF-8");
        }
    }
}
