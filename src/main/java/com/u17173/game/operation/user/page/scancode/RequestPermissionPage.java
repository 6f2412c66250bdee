/*
 * Page whose single button closes it and then asks ScanCodeStartController to request the camera
 * permission for the current activity.
 */
package com.u17173.game.operation.user.page.scancode;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.user.page.base.PagePresenter;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.util.ScanCodeStartController;

public class RequestPermissionPage extends BasePage {

    public RequestPermissionPage(@NonNull PageContainer container) {
        super(container);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        view.findViewById(ResUtil.getId(getActivity(), "bntRequestPermission")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is closed before the request, and getActivity() is called after
                // close(), so it must still return the activity at that point.
                close();
                ScanCodeStartController.getInstance().requestCameraPermission(getActivity());
            }
        });
    }

    @Nullable
    @Override
    protected PagePresenter createPresenter() {
        // No presenter; the click is all the page does.
        return null;
    }
}
