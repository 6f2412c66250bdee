package com.u17173.game.operation.util;

import com.u17173.easy.common.EasyUrlEncode;

/**
 * URL 编码（见 {@link EasyUrlEncode}）。
 */
public class UrlEncodeUtil extends EasyUrlEncode {
}
