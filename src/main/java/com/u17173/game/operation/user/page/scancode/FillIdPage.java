/*
 * Page with a single button, btnFill, that opens another page through BasePage.openPage; it has no
 * presenter.
 */
package com.u17173.game.operation.user.page.scancode;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.user.page.base.PagePresenter;
import com.u17173.game.operation.util.ResUtil;

public class FillIdPage extends BasePage {

    public FillIdPage(@NonNull PageContainer container) {
        super(container);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        view.findViewById(ResUtil.getId(getActivity(), "btnFill")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is handed unchanged to openPage, which chooses the page to open from
                // it.
                openPage(14);
            }
        });
    }

    @Nullable
    @Override
    protected PagePresenter createPresenter() {
        // Null because the page has no logic beyond this click.
        return null;
    }
}
