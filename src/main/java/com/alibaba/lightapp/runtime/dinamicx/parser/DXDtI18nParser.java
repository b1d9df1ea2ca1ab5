package com.alibaba.lightapp.runtime.dinamicx.parser;

import com.alibaba.fastjson.JSONObject;

import taurus.DXDataParser;
import taurus.DXRuntimeContext;
import taurus.ThreadManager;

/**
 * dti18NAdapter(texts): the text of the app's language from a map keyed by language ("en_US"),
 * else its language part ("en"), else the zh_CN text.
 */
public class DXDtI18nParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length < 1 || !(args[0] instanceof JSONObject)) {
            return args == null || args.length < 1 ? null : args[0];
        }
        JSONObject texts = (JSONObject) args[0];
        String language = ThreadManager.getLanguage();
        if (language != null) {
            if (texts.getString(language) != null) {
                return texts.getString(language);
            }
            String shortLanguage = language.split("[_-]")[0];
            if (texts.getString(shortLanguage) != null) {
                return texts.getString(shortLanguage);
            }
        }
        return texts.getString("zh_CN");
    }
}
