/*
 * Shows the user agreement in a WebView and, when the agree button is tapped, goes back with a
 * Bundle whose "agree" entry is true.
 */
package com.u17173.game.operation.user.page.protocol;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import com.u17173.game.operation.user.page.PageContainer;
import com.u17173.game.operation.user.page.base.BasePage;
import com.u17173.game.operation.user.page.base.PagePresenter;
import com.u17173.game.operation.util.ResUtil;

/**
 * 用户协议页面
 */
public class UserAgreementPage extends BasePage {

    public UserAgreementPage(@NonNull PageContainer container) {
        super(container);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        WebView webView = view.findViewById(ResUtil.getId(getActivity(), "webView"));
        // Colour 0 is fully transparent, so the page's background shows through the web content.
        webView.setBackgroundColor(0);
        // The string resource is used as the URL to load.
        webView.loadUrl(ResUtil.getString(getActivity(), "g17173_user_agreement_content"));
        View btn = view.findViewById(ResUtil.getId(getActivity(), "btnAgree"));
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // This handler is where the page sets "agree"; the Bundle holds no other entry.
                args.putBoolean("agree", true);
                navigateBack(args);
            }
        });
    }

    @Nullable
    @Override
    protected PagePresenter createPresenter() {
        return null;
    }

}
