/*
 * Plain holder of a success flag and a message; toString gives the text written to the log.
 */
package www.zkkjgs.driver.bluetooth;

/**
 * 蓝牙读写的结果，写入操作日志
 */
public class MsgBase {

    public boolean status;
    public String Msg;

    @Override
    public String toString() {
        return "MsgBase [status=" + status + ", Msg=" + Msg + "]";
    }
}
