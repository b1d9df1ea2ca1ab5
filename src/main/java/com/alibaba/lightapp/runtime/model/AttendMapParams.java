/*
 * Holds attendance map settings read from one JSON string in the constructor; each field mirrors
 * the same-named key, and nothing is parsed after construction.
 */
package com.alibaba.lightapp.runtime.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import taurus.JsonParser;
import taurus.LongParser;

/**
 * 考勤使用的map数据
 */
public class AttendMapParams extends BaseMapParams {

    /**
     * 标题：这里属于哪个考勤组
     */
    public String rangeTitle;
    /**
     * 行为模板
     */
    public String actionTipsTemplate;
    /**
     * 默认范围
     */
    public int defaultRange;
    /**
     * 范围提示
     */
    public String rangeTips;
    /**
     * 范围提示链接标题
     */
    public String rangeTipsLinkTitle;
    /**
     * 范围提示链接
     */
    public String rangeTipsLink;
    /**
     * 范围
     */
    public List<Integer> ranges;
    /**
     * 是否跳转h5
     */
    public boolean linkToH5;

    public AttendMapParams(String jsonStr) {
        // An empty or unparsable input leaves every field at its Java default: null strings and
        // list, zero range, false link flag.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        JSONObject jo = JsonParser.parseObject(jsonStr);
        if (jo == null) {
            return;
        }
        this.rangeTitle = jo.getString("rangeTitle");
        this.actionTipsTemplate = jo.getString("actionTipsTemplate");
        // A missing or null defaultRange reads as 0.
        this.defaultRange = jo.getIntValue("defaultRange");
        // ranges stays null when the key is absent, but becomes a list, possibly empty, whenever
        // the key holds an array.
        JSONArray ja = jo.getJSONArray("ranges");
        if (ja != null) {
            this.ranges = new ArrayList<Integer>();
            int size = ja.size();
            for (int i = 0; i < size; i++) {
                Object obj = ja.get(i);
                // Only Integer elements are kept; for [50, "100", 200] the list becomes [50, 200].
                if (obj instanceof Integer) {
                    this.ranges.add((Integer) obj);
                }
            }
        }
        this.rangeTips = jo.getString("rangeTips");
        this.rangeTipsLinkTitle = jo.getString("rangeTipsLinkTitle");
        this.rangeTipsLink = jo.getString("rangeTipsLink");
        this.linkToH5 = LongParser.toBoolean(jo.getBoolean("linkToH5"), false);
    }
}
