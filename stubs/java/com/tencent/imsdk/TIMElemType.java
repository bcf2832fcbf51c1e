// Stand-in for the Tencent IM SDK's TIMElemType (not served by any registry).
package com.tencent.imsdk;

public enum TIMElemType {
    Sound
}
