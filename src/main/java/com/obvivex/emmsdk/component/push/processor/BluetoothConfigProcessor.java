/*
 * Enforces a pushed Bluetooth whitelist. The addresses are parsed, and the policy is stored under
 * the push's flow number in place of any earlier one. Any bonded device whose address is not
 * listed is then unpaired. Unpairing needs a current activity, a Bluetooth adapter and both
 * Bluetooth permissions. It is skipped while the policy controller is missing or reports the
 * policy disabled. process returns 1 in every path.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.BluetoothUtil;
import taurus.ContextHolder;
import taurus.JsonUtil;
import taurus.Logger2;
import taurus.PermissionUtil;
import taurus.PolicyController;
import taurus.PolicyStore;

/**
 * 用于蓝牙设备黑白名单的处理
 *
 */
public final class BluetoothConfigProcessor extends PushProcessorBase {

    public BluetoothConfigProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        String bluetoothConfig = pushModel.getBluetoothConfig();
        List<String> whitelist = parseBluetoothWhitelist(bluetoothConfig);
        Logger2.debug("BluetoothConfigProcesso", "bluetooth white list: " + whitelist + "  bluetoothConfig=" + bluetoothConfig);
        // An empty or unparsable whitelist returns before the stored policy is touched, so an
        // earlier Bluetooth policy stays in force.
        if (whitelist == null || whitelist.size() <= 0) {
            return 1;
        }
        PolicyStore.removeBluetoothPolicy(context, pushModel.getFlownum());
        PolicyStore.saveBluetoothPolicy(context, pushModel.getFlownum(), pushModel.getName(), bluetoothConfig);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bounddevices = null;
        Activity activity = ContextHolder.getCurrentActivity();
        if (bluetoothAdapter != null && activity != null) {
            if (PermissionUtil.hasPermissions(activity, Manifest.permission.BLUETOOTH) && PermissionUtil.hasPermissions(activity, Manifest.permission.BLUETOOTH_ADMIN)) {
                bounddevices = bluetoothAdapter.getBondedDevices();
            }
        }
        // 无法获取已配对设备时跳过
        if (bounddevices != null && !bounddevices.isEmpty()) {
            for (BluetoothDevice device : bounddevices) {
                String address = device.getAddress();
                // List.contains uses equals, so matching is exact and case-sensitive against the
                // listed addresses.
                if (!whitelist.contains(address)) {
                    if (PolicyController.getInstance() != null && !PolicyController.getInstance().isPolicyDisabled()) {
                        BluetoothUtil.unpairDevice(device);
                    }
                }
            }
        }
        return 1;
    }

    /**
     * 解析蓝牙设备的白名单
     */
    @SuppressWarnings("unchecked")
    public static List<String> parseBluetoothWhitelist(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List<String> whiteList = new ArrayList<String>();
        // The format is chosen by a plain substring test on the raw text, not by parsing.
        if (str.contains("macAddressList")) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(str);
                if (!jsonObject.isNull("macAddressList")) {
                    // getString coerces an embedded array to its text, so macAddressList may be a
                    // real array or a string holding one.
                    // {"macAddressList":[{"macAddress":"m1"},{}]} gives [m1], because entries
                    // without the key are skipped.
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(jsonObject.getString("macAddressList"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject w = (JSONObject) jsonArray.get(i);
                        if (!w.isNull("macAddress")) {
                            whiteList.add(w.getString("macAddress"));
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error is logged and the addresses collected so far are returned.
                Logger2.error("BluetoothConfigProcesso", "parse bluetooth config info error:" + e);
            }
        } else {
            List<String> list = (List<String>) JsonUtil.fromJson(str, List.class);
            whiteList.addAll(list);
        }


        return whiteList;
    }
}
