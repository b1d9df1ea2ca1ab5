/*
 * Immutable result of a native API call: a Type tag, an int code and an untyped result. Each
 * single-value constructor marks success with code 0 and boxes its value under the matching tag.
 * The (Type, int) constructor leaves result null and is the only way to get Type.ERROR. The
 * getters check the tag before casting and return a sentinel (-1, 0.0 or null) when tag or value
 * does not match, so callers should check the type or isSuccess first.
 */
package com.alibaba.android.dingtalk.extension.api;

import java.io.Serializable;
import java.util.Map;

public class ApiResponse implements Serializable {
    //异步调用返回该错误码
    public static final int ASYNC = -1;

    /**
     * Each value except ERROR is set by exactly one single-value constructor.
     */
    public enum Type {
        ERROR,              //请检查code
        INT,                //int类型 ===>Integer -> int
        LONG,               //long类型 ===>Long ===>long
        DOUBLE,             //double类型===>Double ===>double
        BOOL,               //bool类型===>Boolean ==>boolean
        STRING,             //内容==String
        MAP,                //Map<String,String>
        SERIALIZABLE,       //T extend Serializable
    }

    /********************** 以下定义错误类型code **********************/
    public static final int NOT_SUPPORT = 1001;
    public static final int ERR_UNKNOWN = 1002;
    public static final int ERR_SYSTEM = 1003;
    public static final int ERR_PARAM = 1004;

    /********************** 以下定义响应结果分类***********************/
    public static final String ERROR_NOT_SUPPORT = "1";
    public static final String ERROR_PARAM = "2";
    public static final String ERROR_UNKNOWN = "3";
    public static final String ERROR_HAS_NO_PERMISSION = "7";
    public static final String ERROR_SERVER = "9";
    //成功==0
    public static final int SUCCESS = 0;


    //这里定义了ApiResponse对象的类型
    public final Type type;
    /**
     * 0 for every single-value constructor; only the (Type, int) constructor sets another value.
     */
    public final int code;
    public final Object result;

    //默认成功
    public ApiResponse(int intResult){
        this.type = Type.INT;
        this.code = 0;
        this.result = intResult;
    }

    public ApiResponse(long longResult){
        this.type = Type.LONG;
        this.code = 0;
        this.result = longResult;
    }

    public ApiResponse(double doubleResult) {
        this.type = Type.DOUBLE;
        this.code = 0;
        this.result = doubleResult;
    }

    public ApiResponse(boolean booleanResult) {
        this.type = Type.BOOL;
        this.code = 0;
        this.result = booleanResult;
    }

    public ApiResponse(String stringResult){
        this.type = Type.STRING;
        this.code = 0;
        this.result = stringResult;
    }

    public ApiResponse(Map<String, String> mapResult) {
        this.type = Type.MAP;
        this.code = 0;
        this.result = mapResult;
    }

    /**
     * Overload resolution tries subtyping before unboxing, so a boxed Integer argument lands here
     * as SERIALIZABLE and getInt then returns -1. A variable declared as HashMap matches both this
     * and the Map constructor, making the call ambiguous; declaring it as Map selects Type.MAP.
     */
    public ApiResponse(Serializable serialResult) {
        this.type = Type.SERIALIZABLE;
        this.code = 0;
        this.result = serialResult;
    }

    //默认失败
    public ApiResponse(Type type, int code) {
        this.type = type;
        this.code = code;
        this.result = null;
    }

    /**
     * Decided by the tag alone, not by code: new ApiResponse(Type.STRING, ERR_PARAM) reports
     * success with a null result.
     */
    public boolean isSuccess() {
        return type != Type.ERROR;
    }

    /**
     * -1 is returned both on a mismatch and for a real result of -1, so only the type tells them
     * apart.
     */
    public int getInt() {
        //获取int值
        if (type != Type.INT || result == null) {
            return -1;
        }
        return (Integer) result;
    }

    public long getLong() {
        //获取long值
        if (type != Type.LONG || result == null) {
            return -1;
        }
        return (Long) result;
    }

    /**
     * A mismatch yields 0.0, which cannot be told apart from a real zero result.
     */
    public double getDouble() {
        //获取Double值
        if (type != Type.DOUBLE || result == null) {
            return 0.00;
        }
        return ((Double) result);
    }

    /**
     * Null means either a tag mismatch or a null String passed to the constructor.
     */
    public String getString(){
        //获取String结果，字符串类型
        if (type != Type.STRING) {
            return null;
        }
        return result instanceof String ? (String) result : null;
    }

    /**
     * Returns a boxed Boolean so that a mismatch (null) differs from false.
     */
    public Boolean getBoolean() {
        if (type != Type.BOOL) {
            return null;
        }
        return result instanceof Boolean ? ((Boolean) result) : null;
    }

    /**
     * The cast is unchecked; the String key and value types rest on the Map<String, String>
     * constructor signature.
     */
    public Map<String, String> getMapResult() {
        //获取map类型结果
        if (type != Type.MAP || result == null || !(result instanceof Map)) {
            return null;
        }
        return (Map<String, String>) result;
    }

    /**
     * T is inferred at the call site and the cast is unchecked, so a wrong T fails with
     * ClassCastException in the caller's assignment, not here.
     */
    public <T extends Serializable> T getSerializableResult() {
        //获取object类型结果，回调后直接cast即可
        if (type != Type.SERIALIZABLE || result == null || !(result instanceof Serializable)) {
            return null;
        }
        return (T) result;
    }
}
