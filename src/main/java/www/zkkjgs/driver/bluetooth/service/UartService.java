/*
 * Connects to one BLE device at a time and exposes a serial-style link over the UART service.
 * connect() opens the GATT link, and the callback then starts service discovery. After
 * ACTION_GATT_SERVICES_DISCOVERED, enableTXNotification() and writeRXCharacteristic() can find
 * their characteristics. writeRXCharacteristic() blocks its caller on writeLatch, and the GATT
 * callback thread releases that latch as each packet is confirmed. mBluetoothGatt and
 * mBluetoothDeviceAddress are replaced by connect() and cleared by close(), which also runs when
 * the service is unbound.
 */
package www.zkkjgs.driver.bluetooth.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 蓝牙串口服务（Nordic UART，BLE）：连接设备、打开通知、写数据；
 * 连接状态和收到的数据通过 LocalBroadcastManager 广播给界面
 */
public class UartService extends Service {

    private final static String TAG = UartService.class.getSimpleName();

    public final static String ACTION_GATT_CONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.nordicsemi.nrfUART.EXTRA_DATA";
    public final static String DEVICE_DOES_NOT_SUPPORT_UART = "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART";

    /**
     * Descriptor on the TX characteristic that enableTXNotification writes so the device starts
     * sending notifications.
     */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Both the RX and TX characteristics are looked up under this service only; see
     * getCharacteristic.
     */
    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    // 手机写入
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    // 设备通知
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    // BLE 单包最多 20 字节
    private static final int PACKET_SIZE = 20;
    // 等待单包写完成的最长时间
    private static final long WRITE_TIMEOUT = 1000;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set with each new connectGatt and cleared by close(). connect() compares against it to
     * decide whether the existing GATT object can be reused.
     */
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Holds the latch for the packet currently in flight. It is written by the writer thread and
     * read by the GATT callback thread, hence volatile. It is null when no write is pending.
     */
    private volatile CountDownLatch writeLatch;

    /**
     * These callbacks arrive on a Bluetooth binder thread, not on the thread that called connect
     * or write.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Characteristics cannot be found until discovery finishes, so clients must wait for
            // SERVICES_DISCOVERED, not CONNECTED, before enabling notifications or writing.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                broadcastUpdate(ACTION_GATT_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged; no broadcast is sent, so a client waiting for
            // SERVICES_DISCOVERED hears nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only TX notifications reach clients, as raw bytes under EXTRA_DATA; changes on any
            // other characteristic are dropped.
            if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The field is read once, so the null check and countDown use the same latch. A
            // non-success status leaves the latch closed, so the writer waits out WRITE_TIMEOUT
            // and returns false.
            CountDownLatch latch = writeLatch;
            if (latch != null && status == BluetoothGatt.GATT_SUCCESS) {
                latch.countDown();
            }
        }
    };

    /**
     * Local broadcasts reach only receivers registered with LocalBroadcastManager in this process.
     */
    private void broadcastUpdate(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    private void broadcastUpdate(String action, byte[] value) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Lets a client in the same process call the service directly after binding.
     */
    public class LocalBinder extends Binder {
        public UartService getService() {
            return UartService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Unbinding releases the GATT link via close(), so a client that binds again must call
     * connect() again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /**
     * 取蓝牙适配器，不可用时返回 false
     */
    public boolean initialize() {
        // The manager is cached after the first success, but the adapter is fetched again on every
        // call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * 连接设备，结果由 ACTION_GATT_CONNECTED / ACTION_GATT_DISCONNECTED 广播
     */
    public boolean connect(final String address) {
        // initialize() must have returned true first, or every connect fails here.
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // 同一设备重连
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            // The existing GATT object is reused without closing it; the return value is that of
            // gatt.connect(), and the outcome arrives by broadcast.
            return mBluetoothGatt.connect();
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // The previous device's GATT is closed before it is replaced, so only one link is held.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // autoConnect is false, so this is a direct connection attempt. true here only means the
        // attempt started.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // The GATT object is kept, so a later connect() to the same address can reuse it; close()
        // releases it.
        mBluetoothGatt.disconnect();
    }

    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothDeviceAddress = null;
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * 打开设备（TX）通知，设备的应答由 ACTION_DATA_AVAILABLE 广播
     */
    public void enableTXNotification() {
        BluetoothGattCharacteristic txChar = getCharacteristic(TX_CHAR_UUID);
        if (txChar == null) {
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        // This only enables local delivery of notifications. The CCCD write below is what turns
        // them on at the device. If the descriptor is missing, only the local part is done, and
        // the writeDescriptor result is not checked.
        mBluetoothGatt.setCharacteristicNotification(txChar, true);
        BluetoothGattDescriptor descriptor = txChar.getDescriptor(CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 向设备（RX）写一帧数据：按 20 字节分包，逐包写入并等待写完成。
     * 在工作线程调用；全部写出返回 true
     */
    public boolean writeRXCharacteristic(byte[] value) {
        BluetoothGattCharacteristic rxChar = getCharacteristic(RX_CHAR_UUID);
        if (rxChar == null) {
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
            return false;
        }
        // Example: a 45-byte frame is sent as bytes 0–19, 20–39 and 40–44, three writes each
        // waiting up to 1000 ms. An empty array writes nothing and returns true.
        for (int start = 0; start < value.length; start += PACKET_SIZE) {
            byte[] packet = Arrays.copyOfRange(value, start, Math.min(start + PACKET_SIZE, value.length));
            CountDownLatch latch = new CountDownLatch(1);
            // A fresh latch is published before the write starts, so the confirmation for this
            // packet can only release this packet's latch.
            writeLatch = latch;
            rxChar.setValue(packet);
            // The field is read once, so a concurrent close() cannot null it between the check and
            // the write.
            BluetoothGatt gatt = mBluetoothGatt;
            if (gatt == null || !gatt.writeCharacteristic(rxChar)) {
                Log.e(TAG, "write packet failed at " + start);
                writeLatch = null;
                return false;
            }
            try {
                // An unconfirmed packet aborts the whole frame; later packets are not sent, and
                // the device may have received only part of the frame.
                if (!latch.await(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)) {
                    Log.e(TAG, "write packet not confirmed at " + start);
                    writeLatch = null;
                    return false;
                }
            } catch (InterruptedException e) {
                writeLatch = null;
                return false;
            }
        }
        // Cleared so that a late write callback finds no latch and does nothing.
        writeLatch = null;
        return true;
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        if (mBluetoothGatt == null) {
            return null;
        }
        // getService returns null until discovery has completed on this GATT object.
        BluetoothGattService rxService = mBluetoothGatt.getService(RX_SERVICE_UUID);
        if (rxService == null) {
            Log.e(TAG, "Rx service not found!");
            return null;
        }
        BluetoothGattCharacteristic characteristic = rxService.getCharacteristic(uuid);
        if (characteristic == null) {
            Log.e(TAG, "characteristic not found: " + uuid);
        }
        return characteristic;
    }
}
