/*
 * Builds a write-settings frame with no body through ProtocolByteUtils and sends it to the device.
 */
package www.zkkjgs.driver.bluetooth.setup;

import www.zkkjgs.driver.bluetooth.protocolhanlder.ProtocolByteUtils;
import www.zkkjgs.driver.bluetooth.service.UartService;

/**
 * 写设置（命令字 0310），帧格式见 ProtocolByteUtils
 */
public class F_0310 extends BaseProtocol {

    public F_0310(UartService service) {
        super(service);
    }

    /**
     * 发送写设置请求，senBytes 为已填好车牌和密码的帧缓冲区
     */
    public boolean sendF_0310(byte[] senBytes) {
        byte[] frame = ProtocolByteUtils.buildRequest(senBytes, ProtocolByteUtils.CMD_WRITE_SET, null);
        // Blocks while the frame goes out in 20-byte packets; false means some packet failed or
        // was unconfirmed.
        return getService().writeRXCharacteristic(frame);
    }
}
