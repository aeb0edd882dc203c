/*
 * Generic response envelope that Gson fills from the ResponseID, Message and Data keys, while
 * errContent has no serialized name.
 */
package com.evleto.okhttp.entitys;

import com.google.gson.annotations.SerializedName;

/**
 * Description : 响应基类
 */
public class ResponseEntity<T> {

    @SerializedName("ResponseID")
    public int state;
    @SerializedName("Message")
    public String message;     //请求失败消息
    @SerializedName("Data")
    public T data;   //当前功能的具体实现数据
    public String errContent; //Json错误信息

}
