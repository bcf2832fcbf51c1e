// Stand-in for the Tencent IM SDK's TIMSoundElem (not served by any registry): no server to fetch the sound from, so fetching fails.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }

    public void getSoundToFile(String path, TIMCallBack callBack) {
        callBack.onError(6014, "no IM server: sound not available");
    }
}
