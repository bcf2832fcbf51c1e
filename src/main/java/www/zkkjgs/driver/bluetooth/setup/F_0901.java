/*
 * Builds a read-business frame with no body through ProtocolByteUtils and sends it to the device.
 */
package www.zkkjgs.driver.bluetooth.setup;

import www.zkkjgs.driver.bluetooth.protocolhanlder.ProtocolByteUtils;
import www.zkkjgs.driver.bluetooth.service.UartService;

/**
 * 读业务（命令字 0901），帧格式见 ProtocolByteUtils
 */
public class F_0901 extends BaseProtocol {

    public F_0901(UartService service) {
        super(service);
    }

    /**
     * 发送读业务请求，senBytes 为已填好车牌和密码的帧缓冲区
     */
    public boolean sendF_0901(byte[] senBytes) {
        byte[] frame = ProtocolByteUtils.buildRequest(senBytes, ProtocolByteUtils.CMD_READ_BUSINESS, null);
        // Blocks while the frame goes out in 20-byte packets; false means some packet failed or
        // was unconfirmed.
        return getService().writeRXCharacteristic(frame);
    }
}
