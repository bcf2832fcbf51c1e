// Stand-in for the Baidu trace SDK's (v2) LBSTraceClient (not served by any registry): start/stop succeed; queries report the driver.location position.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Answers every call by posting its listener callback on the main looper, with no trace server:
 * startTrace always reports code 0 and stopTrace success, whatever the Trace. The queries read
 * driver.location as "latitude,longitude" and give a one-entity JSON list or a TraceLocation, or
 * an empty list or a failure message when it is unset or unreadable. The intervals and protocol
 * type are stored but change nothing, and onDestroy drops callbacks still pending.
 */
public class LBSTraceClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gatherInterval;
    private int packInterval;
    private int protocolType;

    public LBSTraceClient(Context context) {
    }

    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void startTrace(Trace trace, final OnStartTraceListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTraceCallback(0, "开启轨迹服务成功");
            }
        });
    }

    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTraceSuccess();
            }
        });
    }

    /** Answers with the entity list as JSON: the named entity at the set position, or an empty list. */
    public void queryEntityList(long serviceId, final String entityNames, String columnKey, int returnType,
                                int activeTime, int pageSize, int pageIndex, final OnEntityListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // serviceId, columnKey, returnType, activeTime and the paging arguments are
                // ignored here.
                listener.onQueryEntityListCallback(entityListJson(entityNames, readPosition()));
            }
        });
    }

    public void queryRealtimeLoc(long serviceId, final OnEntityListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                double[] position = readPosition();
                if (position == null) {
                    listener.onRequestFailedCallback("暂无定位数据");
                    return;
                }
                TraceLocation location = new TraceLocation();
                location.setLatitude(position[0]);
                location.setLongitude(position[1]);
                location.setTime(now());
                listener.onReceiveLocation(location);
            }
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private static String entityListJson(String entityName, double[] position) {
        try {
            JSONObject result = new JSONObject();
            JSONArray entities = new JSONArray();
            if (position != null) {
                JSONObject point = new JSONObject();
                point.put("location", new JSONArray().put(position[1]).put(position[0]));
                point.put("speed", 0);
                point.put("direction", 0);
                JSONObject entity = new JSONObject();
                entity.put("entity_name", entityName);
                entity.put("modify_time", now());
                entity.put("realtime_point", point);
                entities.put(entity);
            }
            result.put("status", 0);
            result.put("message", "成功");
            result.put("size", entities.length());
            result.put("entities", entities);
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {latitude, longitude} from driver.location, or null. */
    private static double[] readPosition() {
        String value = System.getProperty("driver.location");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 3);
        if (parts.length < 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
