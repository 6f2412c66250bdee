/*
 * Callbacks taking a list of permission strings and a flag: PermissionsOk with all,
 * PermissonsFailed with never.
 */
package com.pelritec.sdk.interfaces;

import java.util.List;

public interface IPelriTecPermissionsCallBack {

    void PermissionsOk(List<String> permissions, boolean all);

    void PermissonsFailed(List<String> permissions, boolean never);
}
