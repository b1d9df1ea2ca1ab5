// Stand-in for the phone maker's health SDK: the options of a data query (none are used).
package com.huawei.hihealthkit;

public class HiHealthDataQueryOption {
}
