/*
 * Declares one asynchronous call that sends a corp's Bluetooth check-in config update and delivers
 * the server's response through a ConvertCallback.
 */
package com.alibaba.lightapp.runtime.idl;

import com.alibaba.lightapp.runtime.idl.model.AtmBluetoothConfigUpdateParam;
import com.alibaba.lightapp.runtime.idl.model.AtmBluetoothConfigUpdateResponse;

import taurus.ConvertCallback;

/**
 * The server's Bluetooth check-in config of a corp.
 */
public interface AtmManageV2IService {
    void updateBluetoothConfig(AtmBluetoothConfigUpdateParam param, ConvertCallback<AtmBluetoothConfigUpdateResponse, ?> callback);
}
