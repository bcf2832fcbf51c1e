/*
 * Encodes the dispatch info as the frame body, wraps it with the command header through
 * ProtocolByteUtils, and writes it to the device.
 */
package www.zkkjgs.driver.bluetooth.setup;

import www.zkkjgs.driver.bluetooth.protocolhanlder.ProtocolByteUtils;
import www.zkkjgs.driver.bluetooth.service.UartService;
import www.zkkjgs.driver.entity.ElecDispatchInfo;

/**
 * 写业务（命令字 0902）：把运单和矿发重量写入设备，帧格式见 ProtocolByteUtils
 */
public class F_0902 extends BaseProtocol {

    public F_0902(UartService service) {
        super(service);
    }

    /**
     * 发送写业务请求，senBytes 为已填好车牌和密码的帧缓冲区
     */
    public boolean sendF_0902(byte[] senBytes, ElecDispatchInfo dispatchInfo) {
        byte[] body = ProtocolByteUtils.encodeDispatch(dispatchInfo);
        byte[] frame = ProtocolByteUtils.buildRequest(senBytes, ProtocolByteUtils.CMD_WRITE_BUSINESS, body);
        // Longer bodies mean more 20-byte packets, each waiting for its own write confirmation;
        // false on the first failure.
        return getService().writeRXCharacteristic(frame);
    }
}
