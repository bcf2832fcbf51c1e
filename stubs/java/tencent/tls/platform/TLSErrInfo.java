// Stand-in for the Tencent TLS SDK's TLSErrInfo (not served by any registry): an error code with its title and text.
package tencent.tls.platform;

public class TLSErrInfo {
    public int ErrCode;
    public String Title;
    public String Msg;
}
