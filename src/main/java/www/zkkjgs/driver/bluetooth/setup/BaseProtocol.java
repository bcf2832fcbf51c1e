/*
 * Abstract base that holds the UartService passed at construction and exposes it to subclasses
 * through getService.
 */
package www.zkkjgs.driver.bluetooth.setup;

import www.zkkjgs.driver.bluetooth.service.UartService;

public abstract class BaseProtocol {

    private UartService service;

    public UartService getService() {
        return this.service;
    }

    public BaseProtocol(UartService service) {
        this.service = service;
    }
}
