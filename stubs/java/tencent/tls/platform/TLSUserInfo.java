// Stand-in for the Tencent TLS SDK's TLSUserInfo (not served by any registry): the account that logged in.
package tencent.tls.platform;

public class TLSUserInfo {
    public String identifier;
}
