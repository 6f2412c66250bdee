/*
 * Page that shows a customer-service message: onShow asks the presenter to load it, and the
 * presenter pushes the text back through showContent into the tvContent view.
 */
package com.u17173.game.operation.user.page.customerservice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.u17173.game.operation.data.DataManager;
import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.util.ResUtil;

public class CustomerServicePage extends BasePage<CustomerServicePresenter> implements CustomerServiceView {

    private TextView contentView;

    public CustomerServicePage(@NonNull PageContainer pm) {
        super(pm);
    }

    @Nullable
    @Override
    protected CustomerServicePresenter createPresenter() {
        // Passes this page as the presenter's view; the call is made from the BasePage
        // constructor.
        return new CustomerServicePresenterImpl(this, DataManager.getInstance().getUserService());
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        contentView = view.findViewById(ResUtil.getId(getActivity(), "tvContent"));
    }

    @Override
    public void showContent(String msg) {
        // contentView is set in onCreateView, so this must not be reached before the view exists.
        contentView.setText(msg);
    }

    @Override
    public void onShow() {
        super.onShow();
        getPresenter().loadCustomerService();
    }
}
