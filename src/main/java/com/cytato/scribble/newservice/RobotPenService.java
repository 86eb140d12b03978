/*
 * Finds a smart pen over Bluetooth, connects to it through RobotPenAdapter and turns its reported
 * points into strokes on a ScribbleView, with an optional image that follows the pen tip. init
 * must run first: it builds the adapter, the scanner and the Handler that the other methods rely
 * on, and most public methods only log when these are still null. The scanner callback stops
 * scanning and connects to the device it reports. Connection callbacks keep isConnected and
 * deviceType current, and each incoming point is forwarded to the listener and then filtered and
 * drawn by drawAction. release tears everything down and nulls the references, so init is needed
 * again before reuse.
 */
package com.cytato.scribble.newservice;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;

import cn.robotpen.model.DevicePoint;
import cn.robotpen.pen.adapter.OnPenConnectListener;
import cn.robotpen.pen.adapter.RobotPenAdapter;
import cn.robotpen.pen.model.RobotDevice;
import cn.robotpen.pen.scan.RobotScanCallback;
import cn.robotpen.pen.scan.RobotScannerCompat;

import com.orhanobut.logger.Logger;
import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.entity.Size;

import java.io.File;

public class RobotPenService implements OnPenConnectListener<String> {
    private RobotScannerCompat robotScannerCompat;
    private RobotDevice robotDevice;
    private RobotPenAdapter adapter;
    private OnRobotPenListener onRobotPenListener;
    private ScribbleView scribbleView;
    private Size zoomSize;
    private ImageView laserPen;
    private Handler mHandler;
    private int scribbleViewHeight;
    private int scribbleViewWidth;
    private int laserPenHeight;
    private int laserPenWidth;
    /**
     * Count of consecutive points skipped because the pen state did not change; it runs from 0 to
     * 8 and drawAction sets it to 8 after a state change.
     */
    private volatile int tolerance = 0;
    private boolean isConnected = false;
    /**
     * Code of the connected pen as given to onConnected; it is 0 while no pen is connected and is
     * passed to DevicePoint.obtain for every point.
     */
    private int deviceType = 0;
    private int battery = 0;
    private boolean autoDraw = false;
    private boolean autoZoom = false;
    private boolean horizontal = false;
    /**
     * True while a stroke begun by drawActionDown is still open on the view; it is changed only
     * when autoDraw is on and a view is set.
     */
    private boolean actionDown = false;
    /**
     * Raw device coordinates of the last point that passed the skip filter.
     */
    private int currentOriginalX;
    private int currentOriginalY;

    /**
     * The Handler built here uses the Looper of the calling thread, so init has to be called on a
     * thread that has one, such as the main thread.
     */
    public void init(Context context) {
        delCacheFile();
        adapter = new RobotPenAdapter(context, this);
        adapter.init(null);

        robotScannerCompat = new RobotScannerCompat(new RobotScanCallback() {
            @Override
            public void onResult(BluetoothDevice device, int rssi, boolean connectable) {
                // Scanning stops before the connection attempt, so the device in the first result
                // is the one that gets connected.
                stopScan();
                String address = device.getAddress();
                Logger.d("扫描到设备，开始连接 address：" + address);
                try {
                    adapter.connect(address);
                } catch (RemoteException e) {
                    Logger.d("连接失败：" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailed(int code) {
                Logger.d("扫描失败：" + code);

            }
        });

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 1 is the delayed hide request that drawAction posts after moving the
                // laser image.
                if (msg.what == 1 && laserPen != null) {
                    laserPen.setVisibility(View.INVISIBLE);
                }
                return true;
            }
        });
    }

    public void setScanCallback(RobotScanCallback scanCallback) {
        if (robotScannerCompat != null) {
            robotScannerCompat.setScanCallback(scanCallback);
        } else {
            Logger.e("设置扫描回调失败，请先初始化");
        }
    }

    public boolean isBluetoothEnable() {
        if (robotScannerCompat != null) {
            return robotScannerCompat.isBluetoothEnable();
        } else {
            Logger.e("检查蓝牙是否开启失败，请先初始化");
        }
        return false;
    }

    public void startScan() {
        if (robotScannerCompat != null) {
            robotScannerCompat.startScan();
        } else {
            Logger.e("连接开始扫描失败，请先初始化");
        }
    }

    public void stopScan() {
        if (robotScannerCompat != null) {
            robotScannerCompat.stopScan();
        } else {
            Logger.e("连接停止扫描失败，请先初始化");
        }
    }

    public void connect(String address) {
        if (adapter != null) {
            try {
                adapter.connect(address);
            } catch (RemoteException e) {
                Logger.e("连接失败 msg:" + e.getLocalizedMessage());
            }
        } else {
            Logger.e("连接失败，请先初始化");
        }
    }

    public void disconnect() {
        if (adapter != null) {
            adapter.disConnect();
        } else {
            Logger.e("断开连接失败，请先初始化");
        }
    }

    /**
     * Refreshes the cached level from the adapter when one exists; otherwise it returns the last
     * value stored by onRemainBattery, which starts at 0. The listener is notified either way.
     */
    public int getBattery() {
        if (adapter != null) {
            battery = adapter.getRemainBattery();
        }
        if (onRobotPenListener != null) {
            onRobotPenListener.onRemainBattery(battery);
        }
        return battery;
    }

    /**
     * Scales the device area by the smaller of the two ratios, so the result keeps the device
     * aspect ratio and fits inside the canvas. Example: canvas 1080x1920 and device 2000x1500 give
     * ratios 0.54 and 1.28, so 0.54 is used and the result is 1080x810.
     */
    public Size conversionSize(Size original, Size device) {
        Logger.d("原始画布宽高：" + original.toString() + " ,设备宽高：" + device.toString() + " horizontal:" + horizontal);
        float originalWidth = original.getWidth();
        float originalHeight = original.getHeight();
        float deviceWidth = device.getWidth();
        float deviceHeight = device.getHeight();
        float widthRatio = originalWidth / deviceWidth;
        float heightRatio = originalHeight / deviceHeight;
        int zoomWidth = 0;
        int zoomHeight = 0;
        if (widthRatio <= heightRatio) {
            zoomWidth = (int) (deviceWidth * widthRatio);
            zoomHeight = (int) (deviceHeight * widthRatio);
            Logger.d("转换后画布宽高" + zoomWidth + "/" + zoomHeight + "widthRatio：" + widthRatio);
        } else {
            zoomWidth = (int) (deviceWidth * heightRatio);
            zoomHeight = (int) (deviceHeight * heightRatio);
            Logger.d("转换后画布宽高" + zoomWidth + "/" + zoomHeight + "heightRatio：" + heightRatio);
        }
        return new Size(zoomWidth, zoomHeight);
    }

    /**
     * Messages are removed so that a pending hide request cannot reach the released image.
     * stopScan runs before robotScannerCompat is nulled, because after that it would only log.
     */
    public void release() {
        if (adapter != null) {
            if (isConnected) {
                adapter.disConnect();
            }
            adapter.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        stopScan();

        adapter = null;
        robotScannerCompat = null;
        onRobotPenListener = null;
        zoomSize = null;
        scribbleView = null;
        laserPen = null;
    }

    // Removes the pen service's cached remote config file
    private void delCacheFile() {
        // The path is built from the root of external storage.
        String localDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/cn.robotpen.app.core/.remote.config";
        File file = new File(localDirPath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onPenServiceStarted() {

    }

    @Override
    public void onConnected(int deviceCode) {
        isConnected = true;
        deviceType = deviceCode;
        if (onRobotPenListener != null) {
            onRobotPenListener.onConnected(deviceCode);
        }
    }

    @Override
    public void onConnectFailed(int code) {
        isConnected = false;
        deviceType = 0;
        if (onRobotPenListener != null) {
            onRobotPenListener.onConnectFailed(code);
        }
    }

    @Override
    public void onConnectFailedAdr(int code, String address) {
        isConnected = false;
        deviceType = 0;
        if (onRobotPenListener != null) {
            onRobotPenListener.onConnectFailed(code);
        }
    }

    @Override
    public void onDisconnected() {
        isConnected = false;
        deviceType = 0;
        if (onRobotPenListener != null) {
            onRobotPenListener.onDisconnected();
        }
    }

    @Override
    public void onReceiveDot(long time, int x, int y, int pressure, int state) {
        // While a finger is touching the view, pen points are dropped entirely, so the listener
        // does not see them either.
        boolean isTouching = scribbleView != null && scribbleView.isTouching();
        if (isTouching) {
            return;
        }
        DevicePoint devicePoint = DevicePoint.obtain(deviceType, x, y, pressure, (byte) state);
        if (onRobotPenListener != null) {
            onRobotPenListener.onReceiveDot(devicePoint);
        }
        drawAction(devicePoint);
    }

    /**
     * Synchronized because the skip counter, the stroke flag and the cached sizes are read and
     * written across calls.
     */
    private synchronized void drawAction(DevicePoint devicePoint) {
        boolean isDown = devicePoint.isRoute();
        int originalX = (int) devicePoint.getOriginalX();
        int originalY = (int) devicePoint.getOriginalY();

        // Only every ninth point without a pen state change gets through
        if ((actionDown && isDown) || (!actionDown && !isDown)) {
            if (tolerance < 8) {
                tolerance++;
                return;
            } else {
                tolerance = 0;
            }
        }

        currentOriginalX = originalX;
        currentOriginalY = originalY;

        if (scribbleView != null && autoDraw) {
            devicePoint.setIsHorizontal(horizontal);
            float absX = 0;
            float absY = 0;
            // View sizes are cached at the first nonzero reading and not read again, so later
            // resizes of the view are not picked up.
            if (scribbleViewHeight == 0 || scribbleViewWidth == 0) {
                scribbleViewHeight = scribbleView.getHeight();
                scribbleViewWidth = scribbleView.getWidth();
            }

            if (autoZoom) {
                // The fitted size is computed once, from the first drawn point's device size, and
                // stays cached until release clears it.
                if (zoomSize == null || zoomSize.getWidth() == 0 || zoomSize.getHeight() == 0) {
                    zoomSize = conversionSize(new Size(scribbleViewWidth, scribbleViewHeight), new Size((int) devicePoint.getWidth(), (int) devicePoint.getHeight()));
                }
                // Centers the fitted area in the view. With a 1080x1920 view and a 1080x810 area,
                // offsetX is 0 and offsetY is 555.
                int offsetX = (int) ((scribbleViewWidth - zoomSize.getWidth()) / 2);
                int offsetY = (int) ((scribbleViewHeight - zoomSize.getHeight()) / 2);
                absX = offsetX + devicePoint.getWindowX(zoomSize.getWidth());
                absY = offsetY + devicePoint.getWindowY(zoomSize.getHeight());
            } else {
                absX = devicePoint.getWindowX(scribbleViewWidth);
                absY = devicePoint.getWindowY(scribbleViewHeight);
            }
            Logger.d("====>绘制坐标点: absX:" + absX + " absY:" + absY);


            // Pen down with no open stroke starts one, pen down with an open stroke extends it,
            // and pen up closes it. A hovering pen with no open stroke draws nothing, but the
            // laser image still moves.
            if (!actionDown && isDown) {
                actionDown = true;
                tolerance = 8;
                Logger.d("====>按下: absX:" + absX + " absY:" + absY);
                // Finger input is turned off for the length of the stroke and turned back on when
                // the pen lifts.
                scribbleView.setTouchEnable(false);
                scribbleView.drawActionDown(absX, absY, false);
            } else if (actionDown && isDown) {
                Logger.d("====>移动: absX:" + absX + " absY:" + absY);
                scribbleView.drawActionMove(absX, absY, false);
            } else if (actionDown && !isDown) {
                actionDown = false;
                tolerance = 8;
                Logger.d("====>抬起: absX:" + absX + " absY:" + absY);
                scribbleView.setTouchEnable(true);
                scribbleView.drawActionUp(absX, absY, false);
            } else {
                Logger.d("不绘制：" + absX + "/" + absY);
            }


            if (laserPen != null) {
                // The pending hide is cancelled and posted again after each point, so the image
                // stays visible while points arrive and disappears 200 ms after the last one.
                mHandler.removeMessages(1);
                laserPen.setVisibility(View.VISIBLE);
                if (laserPenHeight == 0 || laserPenWidth == 0) {
                    laserPenHeight = laserPen.getHeight();
                    laserPenWidth = laserPen.getWidth();
                }
                // Offsets by half the image size, using integer division, so the image is centered
                // on the point.
                laserPen.setX(absX - laserPenWidth / 2);
                laserPen.setY(absY - laserPenHeight / 2);
                mHandler.sendEmptyMessageDelayed(1, 200);

            }
        }
    }

    @Override
    public void onRemainBattery(int battery) {
        // Stored so that getBattery can return it when no adapter is present.
        this.battery = battery;
        if (onRobotPenListener != null) {
            onRobotPenListener.onRemainBattery(battery);
        }
    }

    /**
     * This callback and those after it are not used for drawing and are left empty.
     */
    @Override
    public void onCleanDataCallback(int status) {

    }

    @Override
    public void onLargeOffLineNoteSyncFinished(String key, String path) {

    }

    @Override
    public void onStartUploadDataCallback(int status) {

    }

    @Override
    public void onOfflineSyncStart(String key) {

    }

    @Override
    public void onOfflineDataReceived(byte[] data, boolean finished) {

    }

    @Override
    public void onOfflienSyncProgress(String key, int total, int progress) {

    }

    @Override
    public void onOffLineNoteSyncFinished(String key, byte[] data) {

    }

    @Override
    public void onCloseUploadDataCallBack(int status) {

    }

    @Override
    public void onMemoryFillLevel(int level) {

    }

    @Override
    public void onStartSyncNoteWithPassWord(int status) {

    }

    @Override
    public void onSetSyncPwdCallback(int status) {

    }

    @Override
    public void onReportPageNumberOnly(int page) {

    }

    @Override
    public void onReportPageNumberAndOther(int page, int other) {

    }

    /**
     * Receives events forwarded by the service; onConnectFailed covers both failure callbacks from
     * the adapter.
     */
    public interface OnRobotPenListener {
        void onConnected(int deviceCode);

        void onConnectFailed(int code);

        void onDisconnected();

        void onReceiveDot(DevicePoint devicePoint);

        void onRemainBattery(int remain);
    }

    public void setOnRobotPenListener(OnRobotPenListener onRobotPenListener) {
        this.onRobotPenListener = onRobotPenListener;
    }

    /**
     * autoDraw controls whether points are drawn at all, autoZoom fits the device area inside the
     * view with its aspect ratio kept, and horizontal is set on every point before its window
     * position is computed.
     */
    public void setScribbleView(ScribbleView scribbleView, boolean autoDraw, boolean autoZoom, boolean horizontal) {
        this.scribbleView = scribbleView;
        this.autoDraw = autoDraw;
        this.autoZoom = autoZoom;
        this.horizontal = horizontal;
    }

    /**
     * Turns drawing off or on while keeping the same view and zoom settings.
     */
    public void setAutoDraw(boolean autoDraw) {
        this.autoDraw = autoDraw;
    }

    /**
     * Passing null stops the laser image from being moved or shown.
     */
    public void setLaserPen(ImageView laserPen) {
        this.laserPen = laserPen;
    }
}
