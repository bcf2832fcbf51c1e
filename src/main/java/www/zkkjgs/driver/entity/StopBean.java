/*
 * Serializable holder for two strings, code_url and status, both private and read or written only
 * through their getters and setters.
 */
package www.zkkjgs.driver.entity;

import java.io.Serializable;

public class StopBean implements Serializable {

    private String code_url;
    private String status;

    public String getCode_url() {
        return code_url;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
