/*
 * Base activity that finds a Bluetooth LE UART device through a bound service, sends it request
 * frames and gives parsed replies to subclasses through blueToothDataCallBack. onCreate binds the
 * service and registers a local broadcast receiver. The user picks a device from a list activity,
 * the service connects, and the device name is reported two seconds later. readAndWriteData builds
 * a frame in sendHHdCmd, and a worker thread sends it and waits on readingSyncer for up to five
 * seconds. The receiver joins packet fragments, parses them into responseDataMap and wakes the
 * waiter; a disconnect also wakes it. The handler then calls recProtocolData on the main thread,
 * which reports a timeout when no reply was parsed.
 */
package www.zkkjgs.driver.bluetooth.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import www.zkkjgs.driver.PermissionActivity;
import www.zkkjgs.driver.activity.DeviceListActivity;
import www.zkkjgs.driver.bluetooth.DataUtils;
import www.zkkjgs.driver.bluetooth.protocolhanlder.ProtocolByteUtils;
import www.zkkjgs.driver.bluetooth.service.UartService;
import www.zkkjgs.driver.bluetooth.setup.F_0310;
import www.zkkjgs.driver.bluetooth.setup.F_0312;
import www.zkkjgs.driver.bluetooth.setup.F_0402;
import www.zkkjgs.driver.bluetooth.setup.F_0901;
import www.zkkjgs.driver.bluetooth.setup.F_0902;
import www.zkkjgs.driver.entity.ElecDispatchInfo;
import www.zkkjgs.driver.utils.SysInfoUtils;
import www.zkkjgs.driver.utils.ToastUtil;

/**
 * Subclasses implement the two abstract callbacks. blueToothDataCallBack is reached through the
 * handler, or directly from failureNotifyUI on the caller's thread.
 */
public abstract class BluetoothBaseActivity extends PermissionActivity {

    private final static int REQUEST_SELECT_DEVICE = 1;// 选择设备请求码
    public final static String TAG ="BlueTooth";// 标签输出

    /**
     * Static, so one lock is shared by every instance. The sender thread waits on it and the
     * receiver notifies on it when a frame is parsed or the link drops.
     */
    private static Object readingSyncer = new Object();// 蓝牙接收数据的线程安全锁
    
    private UartService mService = null;// 主服务对象
    /**
     * Holds packet fragments until a complete frame has been seen. It is reset after each parse
     * attempt and after any exception in the receiver.
     */
    private byte[] getLockBytes = new byte[]{};// 蓝牙接收到的数据
    private static final int REQUEST_ENABLE_BT = 2;// 请求码
    private BluetoothAdapter mBtAdapter = null;
    /**
     * Keys used here are 1 for the device name, 5 for a timeout and 6 for a lost connection. Other
     * keys come from ProtocolByteUtils, whose result replaces this map as a whole.
     */
    private Map<Integer, Object> responseDataMap = new HashMap<>();// 初始化返回对象
    private String deviceAddress = null;// 配对的蓝牙设备地址
    private boolean deviceConnected = false;// 配对设备连接状态
    /**
     * Set only when a reply was parsed to a non-null map. recProtocolData reads it to decide
     * whether to report a timeout.
     */
    private boolean hasRcvCmdBytes = false;// 是否接收到信息
    public Map<Integer,String> licenseMap = new HashMap<>();

    private final int SEND_RCV_WHAT = 200;
    private final int CONNECT_WHAT = 300;
    /**
     * Despite its name, this is 5000 milliseconds, the longest time the sender waits for a reply.
     */
    private final long TIME_SECONDS = 5000;

    private Timer timer = new Timer();


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // 获取蓝牙适配器
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // 如果适配器为空，则蓝牙不可用
        if (mBtAdapter == null){
            ToastUtil.showToastMessage(this, "蓝牙不可用！");
            return;
        }
        //初始化服务
        serviceInit();

    }


    /**
     * mService stays null until onServiceConnected runs, because binding is asynchronous. Any code
     * that uses mService must therefore run after binding has finished.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        // 服务连接到响应的对象
        public void onServiceConnected(ComponentName className, IBinder rawBinder){
            mService = ((UartService.LocalBinder) rawBinder).getService();
            if (!mService.initialize()) {
                finish();
            }
        }

        public void onServiceDisconnected(ComponentName classname) {
            mService = null;
        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if needed. The receiver is registered with
     * LocalBroadcastManager, so only in-process broadcasts reach it, and onDestroy unregisters it.
     */
    private void serviceInit() {
        Intent bindIntent = new Intent(this, UartService.class);
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        // 注册蓝牙传输接收响应
        LocalBroadcastManager.getInstance(this).registerReceiver(UARTStatusChangeReceiver,
                makeGattUpdateIntentFilter());
    }

    /**
     * 蓝牙服务广播的过滤条件
     */
    private IntentFilter makeGattUpdateIntentFilter() {
        // These action strings must match the ones the service broadcasts and the literals
        // compared in UARTStatusChangeReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
        return intentFilter;
    }

    /**
     * Built on the thread that creates the activity, so worker threads post here to get their
     * results onto the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case SEND_RCV_WHAT:// 蓝牙通信结束或超时
                        recProtocolData();
                        break;
                    case CONNECT_WHAT:// 蓝牙链接
                        blueToothDataCallBack(responseDataMap);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 扫描蓝牙设备，弹出提示对话框，扫描到匹配成功的蓝牙设备，或者没有扫描到蓝牙设备
     */
    public void scanBluetoothDevice() {
        // Clears state left by the previous device, so a new session never reports its replies or
        // its connected flag.
        responseDataMap.clear();
        deviceAddress = null;
        hasRcvCmdBytes = false;
        deviceConnected = false;
        // 开始设备的匹配
        scanLeDevice();
    }

    /**
     * 开始蓝牙设备的扫描
     */
    public void scanLeDevice() {
        // When Bluetooth is off, this only asks to enable it. The REQUEST_ENABLE_BT result does
        // not restart the scan, so the caller must call again.
        if (!mBtAdapter.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
        } else {
            // Drops any current link before the user picks a new device.
            mService.disconnect();
            Intent newIntent = new Intent(this, DeviceListActivity.class);
            startActivityForResult(newIntent, REQUEST_SELECT_DEVICE);
        }
    }

    /**
     * 读写蓝牙设备数据
     */
    public void readAndWriteData(String type,String bluetoothID,ElecDispatchInfo dispatchInfo) {
        // Only readSet, writeSet, readBusiness and writeBusiness are sent from here. Any other
        // type sends nothing and gives no callback; readHeart is reachable only by calling
        // sendHHdCmd directly.
        try {
            responseDataMap.clear();
            hasRcvCmdBytes = false;
            if (deviceConnected) {
                try {
                    if(type.equals("readSet")){
                        sendHHdCmd("readSet",bluetoothID,null);
                    }else if(type.equals("writeSet")){
                        sendHHdCmd("writeSet",bluetoothID,null);
                    }else if(type.equals("readBusiness")){
                        sendHHdCmd("readBusiness",bluetoothID,null);
                    }else if(type.equals("writeBusiness")){
                        sendHHdCmd("writeBusiness",bluetoothID,dispatchInfo);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    failureNotifyUI();
                }
            } else {
                // When the link is not up, the disconnect message under key 6 is reported at once
                // instead of sending.
                failureNotifyUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureNotifyUI();
        }
    }

    /**
     * Calls the subclass callback synchronously on the current thread.
     */
    private void failureNotifyUI(){
        hasRcvCmdBytes = false;
        responseDataMap.clear();
        responseDataMap.put(6, "连接已断开，请重新读取车牌！");
        blueToothDataCallBack(responseDataMap);
    }

    /**
     * 发送命令
     *
     * @param nNO 设备编号（车牌号）
     * @throws UnsupportedEncodingException
     */
    public void sendHHdCmd(final String type ,final String nNO, final ElecDispatchInfo dispatchDomain) throws UnsupportedEncodingException {
        // Zero-filled frame: bytes 0–3 are a fixed header, 4–7 stay zero, 8–16 hold the device
        // number and 17–24 the phone password. For example, "ABC123" is 6 UTF-8 bytes, so it fills
        // bytes 8–13 and leaves 14–16 zero.
        final byte[] senBytes = new byte[5000];
        senBytes[0] = (byte) 0xF1;
        senBytes[1] = (byte) 0X1F;
        senBytes[2] = (byte) 0XFF;
        senBytes[3] = (byte) 0XFF;
        System.out.println("连接的设备名称（车牌号）：" + nNO);
        // A null nNO throws NullPointerException here. readAndWriteData's outer catch turns that
        // into failureNotifyUI.
        int strLen = nNO.getBytes("UTF-8").length;
        if (strLen < 9) {
            System.arraycopy(nNO.getBytes("UTF-8"), 0, senBytes, 8, strLen);
        }else{
            System.arraycopy(nNO.getBytes("UTF-8"), 0, senBytes, 8, 9);
        }
        //手机密码使用固定的12341234
        String phonePwd = "12341234";
        // The password literal is eight ASCII bytes, so the else branch is the one that runs.
        int nNOLen = phonePwd.getBytes("UTF-8").length;
        if (nNOLen < 8) {
            System.arraycopy(phonePwd.getBytes("UTF-8"), 0, senBytes, 17, nNOLen);
        }else {
            System.arraycopy(phonePwd.getBytes("UTF-8"), 0, senBytes, 17, 8);
        }
        try {
            // The frame is sent while the thread holds readingSyncer. The receiver cannot enter
            // its own synchronized block to notify until wait() releases the lock, so a very fast
            // reply cannot signal before the wait begins.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (readingSyncer) {
                        try {
                            if(type.equals("readSet")){
                                new F_0312(mService).sendF_0312(senBytes);
                            }else if (type.equals("writeSet")){
                                new F_0310(mService).sendF_0310(senBytes);
                            }else if (type.equals("readBusiness")){
                                new F_0901(mService).sendF_0901(senBytes);
                            }else if (type.equals("writeBusiness")){
                                new F_0902(mService).sendF_0902(senBytes,dispatchDomain);
                            }else if(type.equals("readHeart")){
                                new F_0402(mService).sendF_0402(senBytes);
                            }

                            // Returns on notifyAll from a parsed frame or a disconnect, or after
                            // the timeout. The return value is not checked; hasRcvCmdBytes alone
                            // decides the outcome.
                            readingSyncer.wait(TIME_SECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Posted whatever the outcome, including after an interrupt, so the subclass
                    // always gets either a reply or the timeout message.
                    handler.sendEmptyMessage(SEND_RCV_WHAT);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置和选择页面的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_DEVICE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The device list returns the address as a string extra under EXTRA_DEVICE.
                    deviceAddress = data.getStringExtra(BluetoothDevice.EXTRA_DEVICE);
                    //得到选择的结果，连接蓝牙设备
                    final BluetoothDevice mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
                    //连接蓝牙设备
                    mService.connect(deviceAddress);
                    showDialog("蓝牙连接中...");
                    // The name under key 1 is reported after a fixed 2000 ms sleep, not on the
                    // GATT connected broadcast. deviceConnected is set separately by the receiver.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                responseDataMap.clear();
                                // 返回设备名称
                                responseDataMap.put(1, mDevice.getName());
                                handler.sendEmptyMessage(CONNECT_WHAT);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                break;
            case REQUEST_ENABLE_BT:
                // 当蓝牙设备可用时，扫描设置
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Bluetooth settings open only when compareVersion returns zero or more,
                        // or when the check throws.
                        if (DataUtils.compareVersion("5.0", SysInfoUtils.getSysRelease()) >= 0) {
                            setDiscoverable();
                            ToastUtil.showToastMessage(this, "蓝牙开启成功");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setDiscoverable();
                    }
                } else {
                    ToastUtil.showToastMessage(this, "蓝牙不可用，请确认蓝牙已开启！");
                    finish();
                }
            default:
                break;
        }
    }

    /**
     * 标志位处理接口
     */
    private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {
        // LocalBroadcastManager delivers on the main thread, so this handler runs on the same
        // thread as the Handler callbacks.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED")) {
                System.out.println("*******************111111111111111111111111111");
                deviceConnected = true;// 蓝牙连接服务
            }
            // Clears connection state and closes the service. notifyAll wakes any waiting sender
            // early, and because hasRcvCmdBytes is still false it reports the timeout message
            // without waiting the full five seconds.
            if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED")) {// 蓝牙连接服务
                System.out.println("*******************22222222222222222222222222");
                mService.disconnect();
                deviceConnected = false;
                deviceAddress = null;
                mService.close();
                synchronized (readingSyncer) {
                    readingSyncer.notifyAll();
                }
            }
            if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")) {
                // TX notifications must be enabled before the device's replies arrive as
                // ACTION_DATA_AVAILABLE.
                mService.enableTXNotification();// 蓝牙连接服务
                System.out.println("*******************服务断开连接：333333333333333333333333");
            }
            if (action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")) {// 蓝牙接收数据，安卓端读取数据
                System.out.println("*******************数据应答动作：44444444444444444444444444");
                final byte[] txValue = intent.getByteArrayExtra("com.nordicsemi.nrfUART.EXTRA_DATA");
                try {
                    synchronized (readingSyncer) {
                        // 协议内容：以F3 3F开头、F4 4F结尾，分包到达时先拼接
                        if (txValue.length < 2) {
                            getLockBytes = ProtocolByteUtils.addBytes(getLockBytes, txValue);
                        } else if ((txValue[0] & 0xFF) == 0xF3 && (txValue[1] & 0xFF) == 0X3F && (txValue[txValue.length - 2] & 0xFF) != 0xF4 && (txValue[txValue.length - 1] & 0xFF) != 0x4F) {
                            getLockBytes = ProtocolByteUtils.addBytes(getLockBytes, txValue);
                            return;
                        } else if (!((txValue[0] & 0xFF) == 0xF3 && (txValue[1] & 0xFF) == 0X3F) && (txValue[txValue.length - 2] & 0xFF) == 0xF4 && (txValue[txValue.length - 1] & 0xFF) == 0x4F) {
                            getLockBytes = ProtocolByteUtils.addBytes(getLockBytes, txValue);
                        } else if ((txValue[0] & 0xFF) == 0xF3 && (txValue[1] & 0xFF) == 0X3F && (txValue[txValue.length - 2] & 0xFF) == 0xF4 && (txValue[txValue.length - 1] & 0xFF) == 0x4F) {
                            getLockBytes = ProtocolByteUtils.addBytes(getLockBytes, txValue);
                        } else {
                            getLockBytes = ProtocolByteUtils.addBytes(getLockBytes, txValue);
                            return;
                        }
                        hasRcvCmdBytes = true;
                        responseDataMap = ProtocolByteUtils.resposeProtocolType(getLockBytes);
                        // A frame that does not parse leaves an empty map and a false flag.
                        // notifyAll still runs, so the waiter reports a timeout right away.
                        if (responseDataMap == null) {
                            hasRcvCmdBytes = false;
                            responseDataMap = new HashMap<>();
                        }
                        readingSyncer.notifyAll();
                        // The buffer is emptied after every parse attempt, so each frame starts
                        // fresh.
                        getLockBytes = new byte[]{};
                    }
                } catch (Exception e) {
                    getLockBytes = new byte[]{};
                    Log.e(TAG, e.toString());
                }
            }
            // Only disconnects; deviceConnected and the other state are not changed here.
            if (action.equals("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")) {
                System.out.println("*******************连接断开：555555555555555555555555");
                mService.disconnect();
            }
        }
    };

    /**
     * 接收处理外部设备接收到的对应数据
     */
    private void recProtocolData() {
        // With no parsed reply, any partial map is replaced by the single timeout entry under key
        // 5.
        if(!hasRcvCmdBytes){
            responseDataMap.clear();
            responseDataMap.put(5, "通信超时，请重试！");
        }
        blueToothDataCallBack(responseDataMap);
    }

    /**
     * 蓝牙返回数据接口
     *
     * @param responseData
     */
    public abstract void blueToothDataCallBack(Map<Integer, Object> responseData);
    public abstract void selectDeviceCallBack(String serialnumber);
    /**
     * Entries with the same key overwrite each other, so each key holds one plate.
     */
    public void setLicenseData(int key,String value){
        licenseMap.put(key,value);
    }

    //弹出单选对话框
    public void dialogLicenceChoice(Context context, Map<Integer, String> map) {
        // Item 0 is preselected. Items follow the map's iteration order, and each value is cast to
        // String.
        int curSelectedID = 0;
        List<String> items = new ArrayList<>();
        List<Object> value = new ArrayList<>();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            value.add(key);
            Object val = entry.getValue();
            items.add((String) val);
        }
        final String[] itemsCarNum = new String[items.size()];
        AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothBaseActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("请选择车牌");
        builder.setSingleChoiceItems(items.toArray(itemsCarNum), curSelectedID, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Empty labels are ignored after the dialog closes, so selectDeviceCallBack only
                // receives non-empty plates.
                if (itemsCarNum[which] != null && itemsCarNum[which].length()>0 && !itemsCarNum[which].equals("")) {
                    selectDeviceCallBack(itemsCarNum[which]);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onStart() {
        super.onStart();
        // Filter intent for found devices
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Filter intent for bluetooth state changes
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    public void onStop() {
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();

        // Asks again every time the activity resumes while Bluetooth is off. Refusing ends in
        // finish() through onActivityResult.
        if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Opens the system Bluetooth settings screen; it does not change discoverability itself.
     */
    private void setDiscoverable() {//蓝牙设置页面
        //系统蓝牙界面
        Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    /**
     * The receiver is unregistered before mService is cleared, so no later broadcast reaches the
     * service. The link is dropped before unbinding and stopping the service.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(UARTStatusChangeReceiver);
        } catch (Exception ignore) {
            Log.e(TAG, ignore.toString());
        }
        responseDataMap.clear();
        deviceAddress = null;
        hasRcvCmdBytes = false;
        deviceConnected = false;
        if (mService != null) {
            mService.disconnect();
            unbindService(mServiceConnection);
            mService.stopSelf();
            mService = null;
        }
        timer.cancel();
    }



}
