/*
 * Callback that uses ObjectConvert to turn an HTTP response into the Data payload of a
 * ResponseEntity, closing the response and throwing NetworkResponseException unless the state is
 * 0.
 */
package com.evleto.okhttp.service;

import android.text.TextUtils;

import com.evleto.okhttp.entitys.ResponseEntity;
import com.evleto.okhttp.ex.NetworkResponseException;
import com.evleto.okhttp.util.AnnotationProcessor;

import okhttp3.Response;

public abstract class ObjectCallback<T> extends DialogCallback<T> {

	private ObjectConvert mConvert;
	private String tag;
	/**
	 * The entity class's name doubles as the tag returned by getOnlyTag.
	 */
	protected ObjectCallback(Class<?> entityClass) {		
		tag = entityClass.getName();
		mConvert = new ObjectConvert(entityClass);
	}

	@Override
	public String getOnlyTag() {
		return tag;
	}
	
	@Override
	public T convertResponse(Response response) throws Throwable {
		ResponseEntity base = mConvert.convertResponse(response);
		// Closed once converted, so the later steps never touch the response.
		response.close();
		if (base.state == 0) {
			Object data = base.data;
			AnnotationProcessor.processResetValue(data);
			return (T)data;
		}
		// A non-zero state maps through ErrorState.valueOf, and errContent is attached only when
		// non-empty.
		if (TextUtils.isEmpty(base.errContent)) {
			throw new NetworkResponseException(NetworkResponseException.ErrorState.valueOf(base.state), base.message);
		} else {
			throw new NetworkResponseException(NetworkResponseException.ErrorState.valueOf(base.state), base.message, base.errContent);
		}
	}
}
