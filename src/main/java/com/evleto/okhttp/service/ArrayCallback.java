/*
 * Converts a response whose data is a list of one entity class. It returns the repaired list when
 * the state is 0 and throws NetworkResponseException for any other state.
 */
package com.evleto.okhttp.service;

import android.text.TextUtils;

import com.evleto.okhttp.entitys.ResponseEntity;
import com.evleto.okhttp.ex.NetworkResponseException;
import com.evleto.okhttp.util.AnnotationProcessor;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Response;

/**
 * Like ObjectCallback, for a response whose Data is an array of the entity class.
 */
public abstract class ArrayCallback<T> extends DialogCallback<List<T>> {

	private ObjectConvert mConvert;
	private String tag;
	/**
	 * TypeToken.getParameterized builds the runtime type List of entityClass, so Gson creates
	 * elements of that class instead of generic maps.
	 */
	protected ArrayCallback(Class<T> entityClass) {
		// The class name is returned by getOnlyTag and so becomes the request tag.
		tag = entityClass.getName();
		mConvert = new ObjectConvert(TypeToken.getParameterized(List.class, entityClass).getType());
	}

	@Override
	public String getOnlyTag() {
		return tag;
	}

	@Override
	public List<T> convertResponse(Response response) throws Throwable {
		ResponseEntity base = mConvert.convertResponse(response);
		response.close();
		if (base.state == 0) {
			Object data = base.data;
			// Corrects each parsed element in place.
			AnnotationProcessor.processResetValue(data);
			return (List<T>)data;
		}
		// With empty or null error content, the two-argument constructor is used and errContent
		// stays null, so an empty string is never passed on.
		if (TextUtils.isEmpty(base.errContent)) {
			throw new NetworkResponseException(NetworkResponseException.ErrorState.valueOf(base.state), base.message);
		} else {
			throw new NetworkResponseException(NetworkResponseException.ErrorState.valueOf(base.state), base.message, base.errContent);
		}
	}
}
