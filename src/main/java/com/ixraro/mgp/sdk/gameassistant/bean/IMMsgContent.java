package com.ixraro.mgp.sdk.gameassistant.bean;

/**
 * One item of a message body; the push service counts messages without reading their content.
 */
public class IMMsgContent {
}
