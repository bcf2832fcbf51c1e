/*
 * Runs a time-limited BLE scan, lists each device found once by address, and returns the chosen
 * device's address string to the caller. scanLeDevice is the single switch. Starting clears the
 * list, arms a ten-second stop timer and sets the status text. Stopping cancels the timer, ends
 * any running scan and shows whether anything was found. A scan starts when the page opens and
 * from the title's function button, and stops on timeout, on pause or when a row is picked.
 */
package www.zkkjgs.driver.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.utils.ToastUtil;

/**
 * 扫描附近的蓝牙(BLE)设备，选中后把设备地址（BluetoothDevice.EXTRA_DEVICE）返回给调用方
 */
public class DeviceListActivity extends BaseActivity {

    // 每次扫描的时长
    private static final long SCAN_PERIOD = 10000;

    /**
     * Fetched in init(), which runs inside setContentView, so it is null before then and stays
     * null on a device without Bluetooth.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private TextView mTvStatus;
    private ListView mLstDevice;
    private List<BluetoothDevice> deviceList = new ArrayList<>();
    private DeviceAdapter deviceAdapter;
    /**
     * Created with the activity on the main thread, so the stop timer runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * True only while startLeScan has reported success and no stop has run since.
     */
    private boolean mScanning = false;

    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(false);
        }
    };

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan results arrive off the UI thread, and the list and its adapter are only touched
            // on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDevice(device);
                }
            });
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back:
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
                case R.id.common_title_tv_function:
                    // Ignored while a scan is running, so a second timer and scan are never
                    // started on top of the first.
                    if (!mScanning) {
                        scanLeDevice(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        initTitle(this, R.id.activity_device_list_title, clickListener, "选择蓝牙设备", noFunction);
        tvFunction.setText("扫描");
        // Checked only now because the adapter is fetched during setContentView, and a missing or
        // switched-off adapter closes the page at once.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            ToastUtil.showToastMessage(this, "蓝牙不可用！");
            finish();
            return;
        }
        scanLeDevice(true);
    }

    @Override
    public void init() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void initViews() {
        mTvStatus = (TextView) findViewById(R.id.activity_device_list_tv_status);
        mLstDevice = (ListView) findViewById(R.id.activity_device_list_lst);
        deviceAdapter = new DeviceAdapter();
        mLstDevice.setAdapter(deviceAdapter);
    }

    @Override
    public void initEvents() {
        mLstDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The scan is stopped before the page finishes, and the extra carries the address
                // string, not the BluetoothDevice.
                scanLeDevice(false);
                Intent result = new Intent();
                result.putExtra(BluetoothDevice.EXTRA_DEVICE, deviceList.get(position).getAddress());
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
    }

    private void scanLeDevice(boolean enable) {
        if (mBluetoothAdapter == null) {
            return;
        }
        if (enable) {
            deviceList.clear();
            deviceAdapter.notifyDataSetChanged();
            // The timer is posted even when startLeScan fails. In that case it only changes the
            // status text to the not-found message after ten seconds.
            mHandler.postDelayed(stopScanRunnable, SCAN_PERIOD);
            mScanning = mBluetoothAdapter.startLeScan(mLeScanCallback);
            mTvStatus.setText(mScanning ? "正在扫描蓝牙设备..." : "蓝牙扫描失败，请点击扫描重试");
        } else {
            // Removing the timer keeps an early stop from being followed by a second stop later.
            mHandler.removeCallbacks(stopScanRunnable);
            if (mScanning) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                mScanning = false;
            }
            mTvStatus.setText(deviceList.isEmpty() ? "未发现蓝牙设备，请点击扫描重试" : "请选择要连接的设备");
        }
    }

    private void addDevice(BluetoothDevice device) {
        // The same device can be reported repeatedly during a scan, and comparing addresses keeps
        // one row per device.
        for (BluetoothDevice listDevice : deviceList) {
            if (listDevice.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        deviceList.add(device);
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page ends the scan, and it is not restarted on resume.
        scanLeDevice(false);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending timer so that it cannot run after the page is gone.
        mHandler.removeCallbacks(stopScanRunnable);
        super.onDestroy();
    }

    @Override
    public void notRemind() {
    }

    private class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return deviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(DeviceListActivity.this)
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            BluetoothDevice device = deviceList.get(position);
            // A null or empty name shows as 未知设备, and the address is always shown under it.
            String name = device.getName();
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(name == null || name.equals("") ? "未知设备" : name);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(device.getAddress());
            return convertView;
        }
    }
}
