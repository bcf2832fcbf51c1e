/*
 * Plays voice clips through one MediaPlayer, created with the single instance and shared by the
 * whole app.
 */
package www.zkkjgs.driver.qcloud.utils;

import android.media.MediaPlayer;

import java.io.FileInputStream;

import www.zkkjgs.driver.utils.SystemLog;

/**
 * 语音播放
 */
public class MediaUtil {

    private static MediaUtil instance = new MediaUtil();

    private MediaPlayer player;

    private MediaUtil() {
        player = new MediaPlayer();
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * 播放一段语音，正在播放的先停掉
     */
    public void play(FileInputStream inputStream) {
        try {
            // reset stops any clip that is playing and returns the player to idle, so a new data
            // source can be set.
            player.reset();
            player.setDataSource(inputStream.getFD());
            // prepare blocks the calling thread until the clip is ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            SystemLog.e("MediaUtil", "语音播放失败：" + e.toString());
        }
    }
}
