/*
 * Turns incoming instant messages into system notifications and plays voice messages from one
 * chosen conversation aloud, one at a time. As an observer of MessageEvent, update() passes each
 * TIMMessage to PushNotify, which filters it and posts a notification, then hands it to
 * getMessageSound. A matching voice message becomes an AutoPlayerThread appended to the static
 * threads list, and MyHandler is sent message 0. MyHandler then runs a simple queue: 0 starts the
 * head thread if it has not started, and 1 removes the head and sends 0 again. The lock guards the
 * list between the adding side and the handler.
 */
package www.zkkjgs.driver.qcloud.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import www.zkkjgs.driver.MyApplication;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.qcloud.model.CustomMessage;
import www.zkkjgs.driver.qcloud.model.Message;
import www.zkkjgs.driver.qcloud.model.MessageFactory;

/**
 * 推送
 */
public class PushUtil implements Observer {
    /**
     * Shared by every queued thread. Each getInstance() call replaces it with a new MyHandler
     * bound to the calling thread's Looper, so threads queued afterwards report to the newest
     * handler.
     */
    private static MyHandler myHandler;
    private static final String TAG = PushUtil.class.getSimpleName(); // 获取类名
    /**
     * With a fixed id, each new notification replaces the previous one rather than stacking, and
     * reset() cancels it by the same id.
     */
    private final int pushId = 1;
    /**
     * Created eagerly, so the constructor registers with MessageEvent when the class loads, while
     * myHandler is only assigned in getInstance().
     */
    private static PushUtil instance = new PushUtil();

    // 语音播放器是否播放的同步锁
    private static Lock lock = new ReentrantLock();
    // 待播放语音的线程队列
    public static List<AutoPlayerThread> threads = new ArrayList<AutoPlayerThread>();

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance() {
        myHandler = new MyHandler();
        return instance;
    }

    // push
    private void PushNotify(TIMMessage msg) {
        // 程序在前台则不弹通知
        if (msg == null || Foreground.get().isForeground())
            return;

        // Only group and one-to-one messages that were not sent by this user go on to the mute
        // check and the notification.
        if ((msg.getConversation().getType() == TIMConversationType.Group
                || msg.getConversation().getType() == TIMConversationType.C2C) &&
                !msg.isSelf()) {
            // 消息免打扰

            if (msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify)
                return;

            // 自定义消息不弹通知
            Message recvmsg = MessageFactory.getMessage(msg);
            if (recvmsg instanceof CustomMessage)
                return;

            String senderStr, contentStr;
            Message message = MessageFactory.getMessage(msg);
            // A null result from MessageFactory skips both the notification and voice playback.
            if (message != null) {
                senderStr = message.getSender();
                contentStr = message.getSummary();
                System.out.println("=========语音recvmsg========"+contentStr);
                NotificationManager mNotificationManager = (NotificationManager) MyApplication
                        .getContext().getSystemService(
                                MyApplication.getContext().NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new
                        NotificationCompat.Builder(
                        MyApplication.getContext()
                );
                Intent notificationIntent = new Intent(
                        MyApplication.getContext(), MainActivityNew.class);
                // Tapping the notification brings an existing MainActivityNew to the top instead
                // of stacking a new copy.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent intent = PendingIntent
                        .getActivity(
                                MyApplication.getContext(),
                                0, notificationIntent, 0);
                mBuilder.setContentTitle(senderStr)
                        .setContentText(contentStr)
                        .setContentIntent(intent)
                        .setTicker(
                                senderStr + ":" + contentStr)
                        .setWhen(
                                System.currentTimeMillis())
                        .setDefaults(
                                Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.icon_driver);
                Notification notify2 = mBuilder.build();
                notify2.flags |= Notification.FLAG_AUTO_CANCEL;// 在通知栏上点击此通知后自动清除此通知
                mNotificationManager.notify(pushId, notify2);
                System.out.println("======收到的语音消息====="+msg.getElement(0).getType()+"===="+msg.getSender());
                // Auto-play is reached only from here, so a voice message plays only when the app
                // is in the background and has passed every filter above.
                getMessageSound(msg);
            }

        }

    }

    /**
     * 获取语音消息
     *
     * @param message
     */
    private void getMessageSound(TIMMessage message) {
        System.out.println("=======语音messageID====="+message.getMsgId());

        switch (message.getElement(0).getType()) {
            case Sound:
                System.out.println("========接收到的是语音消息========" + message.getElement(0).getType() +
                        "=====" + QcloudConstants.IsNewMessageSoundID + "=====" + message.getSender());
                // IsNewMessageSoundID names the one conversation whose voice messages auto-play.
                // If it is null or empty, nothing is queued.
                if (QcloudConstants.IsNewMessageSoundID == null || QcloudConstants.IsNewMessageSoundID.equals("")) {
                    break;
                }
                // For a group, the id is compared with the group peer. For one-to-one chat, it is
                // compared with the sender id.
                if (message.getConversation().getType() == TIMConversationType.Group) {
                    if (QcloudConstants.IsNewMessageSoundID.equals(message.getConversation().getPeer())) {
                        addVoiceMsgAndPlayer(message);
                    }
                } else if (message.getConversation().getType() == TIMConversationType.C2C) {
                    if (QcloudConstants.IsNewMessageSoundID.equals(message.getSender())) {
                        addVoiceMsgAndPlayer(message);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 增加语音消息并且开启线程播放
     *
     * @param message
     */
    private void addVoiceMsgAndPlayer(TIMMessage message) {
        // The list is shared with MyHandler, which reads and removes entries, so changes are made
        // under the lock.
        lock.lock();
        threads.add(new AutoPlayerThread(myHandler, message));
        lock.unlock();
        // If the head thread is already playing, this message does nothing. The new thread waits
        // until message 1 pops the head.
        android.os.Message messages = new android.os.Message();
        messages.what = 0;
        myHandler.sendMessage(messages);

    }

    public void reset() {
        NotificationManager mNotificationManager = (NotificationManager) MyApplication
                .getContext().getSystemService(
                        MyApplication.getContext().NOTIFICATION_SERVICE);
        mNotificationManager.cancel(pushId);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent) {
            if (data instanceof TIMMessage) {
                //在线消息
                final TIMMessage msg = (TIMMessage) data;
                if (msg != null)
                    PushNotify(msg);
            }
        }
    }


    // 语音播放队列调度：0 启动队首线程，1 移除播放完的线程并继续
    static class MyHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Example: with queue [A, B], message 0 starts A. A's completion sends 1, which
            // removes A and sends 0, and that starts B. The isStarted check keeps a second 0 from
            // calling start() again on a running head.
            switch (msg.what) {
                case 0: {
                    lock.lock();
                    if (threads != null && threads.size() > 0) {
                        System.out.println("=====语音播放开始启动========" + threads.get(0).toString()
                                + "========" + threads.get(0).threadIsStarted + "========" + threads.get(0).isStarted());
                        if (!threads.get(0).isStarted()) {
                            threads.get(0).start();
                            // Set here as well because run() sets the flag only once the new
                            // thread is scheduled, and a 0 arriving before then must not start it
                            // twice.
                            threads.get(0).threadIsStarted = true;
                        }
                    } else {
                        System.out.println("=========语音无任务了=======");
                    }
                    lock.unlock();
                    break;
                }
                case 1: {
                    System.out.println("======语音播放完了=======");
                    // Also reached from AutoPlayerThread's download-error and playback-exception
                    // paths, so a failed message is removed and the queue moves on.
                    lock.lock();
                    if(threads.size()>=0) {
                        if (threads != null && threads.size() > 0) {
                            threads.remove(0);
                        }
                        android.os.Message message = new android.os.Message();
                        message.what = 0;
                        sendMessage(message);
                    }
                    lock.unlock();
                }

                default: {
                    break;
                }
            }
        }

    }
}
