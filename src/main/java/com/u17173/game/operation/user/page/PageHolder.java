/*
 * Slot for a lazily inflated page: stub, page, inflated flag.
 */
package com.u17173.game.operation.user.page;

import android.view.ViewStub;

/**
 * 用于保存页面持有视图碎片
 */
public class PageHolder {
    public ViewStub viewStub;
    public UserPage page;
    public boolean inflated;
}
