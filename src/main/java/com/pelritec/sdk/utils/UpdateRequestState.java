/*
 * Three states of an update request, held in UpdateUtils.requestState.
 */
package com.pelritec.sdk.utils;

public enum UpdateRequestState {
    REQUEST, UNWANTED, UPDATE
}
