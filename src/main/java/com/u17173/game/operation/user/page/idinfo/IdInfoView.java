/*
 * View contract for the ID-info page, adding nothing to PageHost.
 */
package com.u17173.game.operation.user.page.idinfo;

import com.u17173.game.operation.user.page.base.PageHost;

public interface IdInfoView extends PageHost {
}
