/*
 * Shows one of four policy documents, with a title, in a WebView during splash. The caller picks
 * the document by passing one of the code constants to setShowContent before the view is created.
 * onCreateView reads that code once through initData to choose the title and the URL from
 * PelriTecConstant. The confirm button returns the host AbstractSplashActivity to the agreement
 * page.
 */
package com.pelritec.sdk.view.fragment.splash;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.AbstractSplashActivity;

public class PelriTecWebFragment extends Fragment {

    private View view;
    private TextView title;
    private WebView webView;
    private Button determine;

    /**
     * Document code read by initData. It stays 0 when setShowContent is never called, which falls
     * into the default case.
     */
    private int showContent;

    /**
     * These codes are shared with PelriTecPolicyAffirmsFragment, which passes them to enterWebView.
     */
    static final int USER_AGREEMENT = 1;
    static final int PRIVACY_POLICY = 2;
    static final int THIRD_PARTY = 3;
    static final int CHILD_POLICY = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "fragment_chu_xin_web"), container, false);


        initView();
        setListener();
        initData();
        return view;
    }

    private void initView(){
        title = findViewByStringRes("webFgTitle");
        webView = findViewByStringRes("webFgWebView");
        determine = findViewByStringRes("webFgDetermine");

        WebSettings webSettings = webView.getSettings();
        // Enable JavaScript
        webSettings.setJavaScriptEnabled(true);
        // Disable caching
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Web debugging only in a debuggable build
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

    }

    private void setListener(){

        // Confirm goes back to the consent screen instead of closing, so the user must still agree
        // or cancel there.
        determine.setOnClickListener(view -> {
            AbstractSplashActivity activity = (AbstractSplashActivity) getActivity();
            if (activity != null){
                activity.enterAgreementPage();
            }
        });

    }

    private void initData(){

        String loadUrl;

        // Codes 1 and 2 use plain titles, while 3 and 4 keep the book-title brackets. Any other
        // value, including 0, loads an empty URL and leaves the title as the layout set it.
        switch (showContent){
            case USER_AGREEMENT:
                title.setText("用户协议");
                loadUrl = PelriTecConstant.USER_PROTOCOL_FIRST();
                break;
            case PRIVACY_POLICY:
                title.setText("隐私政策");
                loadUrl = PelriTecConstant.POLICY_PROTOCOL_FIRST();
                break;
            case THIRD_PARTY:
                title.setText("《第三方共享信息清单及SDK目录》");
                loadUrl = PelriTecConstant.OTHER_PROTOCOL_FIRST();
                break;
            case CHILD_POLICY:
                title.setText("《儿童隐私保护指引》");
                loadUrl = PelriTecConstant.KIDS_PROTOCOL_FIRST();
                break;
            default:
                loadUrl = "";
        }

        webView.loadUrl(loadUrl);

        // Keep link navigation inside this WebView
        webView.setWebViewClient(new WebViewClient() {
            // The tapped URL is loaded here, and returning true tells WebView the request is
            // handled, so the link is not passed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });



    }

    /**
     * Must be called before the fragment creates its view. A later call does not reload the page,
     * because initData runs only from onCreateView.
     */
    public void setShowContent(int showWhat){
        showContent = showWhat;
    }

    protected final <T extends View> T findViewByStringRes(String name) {
        return view.findViewById(PelriTecResourceUtil.getId(getActivity(), name.trim()));
    }
}
