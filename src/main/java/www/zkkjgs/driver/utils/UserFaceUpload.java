/*
 * Asks the IM friendship presenter to set the user's avatar to the given URL asynchronously, and
 * only prints the result.
 */
package www.zkkjgs.driver.utils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;

/**
 * 用户头像上传的工具类
 */
public class UserFaceUpload {

	/**
	 * 异步头像上传...
	 * 
	 * @param url
	 *            用户设置的头像路径
	 */
	public void setMyFaceFun(String url) {
		FriendshipManagerPresenter.setMyFace(url, new TIMCallBack() {

			@Override
			public void onSuccess() {
				System.out.println("=========头像设置成功==========");

			}

			@Override
			public void onError(int code, String desc) {
				// A failure only prints the code and description; nothing is reported back to the
				// caller.
				System.out.println("=========头像设置失败=========="+code+"====="+desc);

			}
		});
	}

}
