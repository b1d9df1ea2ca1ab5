/*
 * Request body for querying a mini app's metadata. Each field carries a FieldId number, and decode
 * fills fields by that number, one call per field, so the numbers in the annotations and in the
 * switch must stay the same.
 */
package com.alibaba.lightapp.runtime.miniapp.rpc.model.ext;

import com.laiwang.idl.FieldId;

import taurus.keq;

public class MiniAppMetaDataQueryModel implements keq {
    /** 应用ID */
    @FieldId(1)
    public String miniAppId;

    /** 下载版本 */
    @FieldId(2)
    public String version;

    /** 下载的附加信息 */
    @FieldId(3)
    public String extendedJson;

    /** 是否是正常启动流程 */
    @FieldId(4)
    public Boolean isMainQuery;

    /** 打开小程序时本地打包版本 */
    @FieldId(5)
    public String localVersion;

    /** 发起请求接口来源 */
    @FieldId(6)
    public Integer querySource;

    //是否支持分包
    @FieldId(7)
    public Boolean supportSubPackages = false;

    @FieldId(8)
    public Long lastLaunchTime;

    @FieldId(9)
    public String bundleId;

    /**
     * 反序列化
     *
     * @param type   字段编号
     * @param object 字段值
     */
    @Override
    public void decode(int type, Object object) {
        // Each case casts the value to the field's declared type, so a value of another type for a
        // known number throws ClassCastException. A null value clears the field, including the
        // false default of supportSubPackages.
        switch (type) {
            case 1:
                miniAppId = (String) object;
                break;
            case 2:
                version = (String) object;
                break;
            case 3:
                extendedJson = (String) object;
                break;
            case 4:
                isMainQuery = (Boolean) object;
                break;
            case 5:
                localVersion = (String) object;
                break;
            case 6:
                querySource = (Integer) object;
                break;
            case 7:
                supportSubPackages = (Boolean) object;
                break;
            case 8:
                lastLaunchTime = (Long) object;
                break;
            case 9:
                bundleId = (String) object;
                break;
            // Unknown field numbers are ignored, so a payload carrying extra fields still decodes.
            default:
                break;
        }
    }
}
