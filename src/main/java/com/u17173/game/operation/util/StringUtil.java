package com.u17173.game.operation.util;

import com.u17173.easy.common.EasyString;

/**
 * 字符串工具（见 {@link EasyString}）。
 */
public class StringUtil extends EasyString {
}
