/*
 * Turns a response body string into a model of type T, reporting failure with
 * ModelConvertException.
 */
package com.u17173.http;

import com.u17173.http.exception.ModelConvertException;

public interface ModelConverter<T> {
    T toModel(String body) throws ModelConvertException;
}
