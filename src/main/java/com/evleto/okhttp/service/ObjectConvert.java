package com.evleto.okhttp.service;

import com.evleto.okhttp.entitys.ResponseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把应答的 JSON 解析为 ResponseEntity，其 Data 为 dataType 类型。
 */
public class ObjectConvert {

    private final Type entityType;

    /**
     * @param dataType Data 的类型：实体类，或 ArrayCallback 给出的 List 类型
     */
    public ObjectConvert(Type dataType) {
        // Builds ResponseEntity<dataType>, so Gson fills Data with typed objects instead of maps.
        entityType = TypeToken.getParameterized(ResponseEntity.class, dataType).getType();
    }

    /**
     * 读完整个应答体后解析。
     */
    public ResponseEntity convertResponse(Response response) throws Throwable {
        // string() reads the whole body into memory and can be called only once per response.
        String json = response.body().string();
        return new Gson().fromJson(json, entityType);
    }
}
