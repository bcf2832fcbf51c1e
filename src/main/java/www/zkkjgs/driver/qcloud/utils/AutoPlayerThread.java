package www.zkkjgs.driver.qcloud.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.File;
import java.io.FileInputStream;

/**
 * 自动播放语音线程
 */
public class AutoPlayerThread extends Thread {
    /**
     * Written by the player thread and by the handler thread. The handler sets it right after
     * start(), so a second "0" message cannot start the same thread twice.
     */
    public boolean threadIsStarted = false; //线程是否启动
    private Handler mHandler;
    private TIMMessage newMessages;


    public AutoPlayerThread(Handler handler, TIMMessage newMessages) {
        this.mHandler = handler;
        this.newMessages = newMessages;
    }

    /**
     * 获取
     *
     * @return 线程是否启动
     */
    public boolean isStarted() {
        System.out.println("==========语音播放线程启动了吗========" + threadIsStarted);
        return threadIsStarted;
    }

    @Override
    public void run() {
        super.run();
        System.out.println("====语音播放了吗=====" + threadIsStarted);
        threadIsStarted = true;
        autoPlayAudio(newMessages);
    }

    /**
     * 自动输出语音
     *
     * @param newMessages
     */
    private void autoPlayAudio(TIMMessage newMessages) {
        System.out.println("======自动播放语音文件的ID=====" + newMessages.getMsgId());
        // The first element is cast to a sound element. Callers queue only messages whose element
        // 0 has type Sound; anything else would throw ClassCastException here.
        TIMSoundElem elem = (TIMSoundElem) newMessages.getElement(0);
        final File tempAudio = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        System.out.println("=======语音文件的路径======" + tempAudio.getAbsolutePath());
        // The download is asynchronous, so run() returns while the file is still loading. The
        // queue advances from the completion listener below, or from the error paths.
        elem.getSoundToFile(tempAudio.getAbsolutePath(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess() {
                try {
                    FileInputStream fis = new FileInputStream(tempAudio);
                    MediaUtil.getInstance().play(fis);
                    // This listener sends message 1 after playback. If the download fails or
                    // playback throws, the error paths send it instead so the queue moves on.
                    MediaUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // 播放结束，通知处理器取下一条
                            threadIsStarted = false;
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    });
                } catch (Exception e) {
                    System.out.println("=======语音播放出现异常======" + e.toString());
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }
}
