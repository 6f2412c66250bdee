/*
 * Shows a non-dismissable update notice dialog built from a version-info map that setDownLoadUrl
 * must supply before the view is created. onCreateView inflates the layout and looks up the views
 * in initView, which then calls initEvent. initEvent caps and fills the scrolling message from the
 * "serviceMsg" entry and attaches the button handlers. onStart then sizes the dialog window. The
 * close button leaves the game outright, the confirm button passes an ".apk" link from "updateUrl"
 * to the SDK downloader, and the service text opens the SDK chat.
 */
package com.pelritec.sdk.view.fragment.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.HashMap;

/**
 * 功能:更新公告
 */
public class PelriTecUpdateNoticeFragment extends PelriTecBaseDialogFragment {

    private TextView mTextViewMessages;
    private Button mButtonClose, mButtonSuccess;
    private TextView mTextViewServices;
    /**
     * Version info set through setDownLoadUrl. The click handlers read it at click time, so a
     * later call changes which link the confirm button uses.
     */
    private volatile HashMap<String, String> mHashMap;
    private Activity mActivity;

    public PelriTecUpdateNoticeFragment() {

    }

    /**
     * The holder class creates one shared instance on first use, so every show reuses the same
     * fragment together with the last map it was given.
     */
    public static PelriTecUpdateNoticeFragment getInstance() {
        return PelriTecUpdateNoticeFragmentHolder.INSTANCE;
    }

    private static final class PelriTecUpdateNoticeFragmentHolder {
        private static final PelriTecUpdateNoticeFragment INSTANCE = new PelriTecUpdateNoticeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
		mActivity = getActivity();
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(mActivity, "cx_fragment_notice_layout"), container, false);
		initView(view);
        // Returning true for KEYCODE_BACK stops the back key from closing the dialog, so the user
        // must pick one of the buttons; every other key falls through to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    private void initView(View view) {
        mTextViewMessages = (TextView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_approve_msg"));
        mButtonClose = (Button) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_update_notice_button_close"));
        mButtonSuccess = (Button) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_update_notice_button_success"));
        mTextViewServices = (TextView) view.findViewById(PelriTecResourceUtil.getId(mActivity, "cx_update_notice_textClick_service"));
        initEvent();
    }

    private void initEvent() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        // The message area is capped to a share of the screen height: half in portrait and 65%
        // otherwise. For example, a 1920 px tall screen gives 960 or 1248. The scrolling movement
        // method lets longer text scroll inside that cap.
        if (PelriTecConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mTextViewMessages.setMaxHeight((int) (metrics.heightPixels * 0.5));
        } else {
            mTextViewMessages.setMaxHeight((int) (metrics.heightPixels * 0.65));
        }
        mTextViewMessages.setMovementMethod(ScrollingMovementMethod.getInstance());
        // mHashMap must already be set at this point. A missing or empty "serviceMsg" leaves the
        // layout's own text in place; otherwise the text is wrapped in html/body tags and rendered
        // with Html.fromHtml.
        if (!PelriTecUtils.isNullOrEmpty(mHashMap.get("serviceMsg"))) {
            mTextViewMessages.setText(Html.fromHtml("<html><body>" + mHashMap.get("serviceMsg") + "</body></html>"));
        }
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first, then exitGame sends the user to the home screen and ends the
                // process.
                dismiss();
                exitGame(mActivity);
            }
        });
        mButtonSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String downLoadUrl = mHashMap.get("updateUrl");
                if (PelriTecUtils.isNullOrEmpty(downLoadUrl)) {
                    PelriTecToast.showMessage(mActivity, "获取下载链接失败，请重试");
                } else {
                    // Only links containing ".apk" go to the downloader. A missing link and a
                    // non-apk link each show their own toast and leave the dialog open.
                    if (downLoadUrl.contains(".apk")) {
                        PelriTecGameSDK.getInstance().realDowloadApk(mActivity, mHashMap.get("updateUrl"));
                    } else {
                        PelriTecToast.showMessage(mActivity, "下载链接有误，请检查");
                    }
                }
            }
        });

        mTextViewServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelriTecGameSDK.getInstance().openZcChat(mActivity);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart, once the dialog window exists, rather than in
        // onCreateView.
        resizeDialogFragment();
    }

    private void resizeDialogFragment() {
        Window window = getDialog().getWindow();
        // The background is made transparent so only the layout's own shape shows. The width is
        // 60% of screen width in portrait and 90% otherwise; for example, 1080 px gives 648 or
        // 972.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        if (PelriTecConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            layoutParams.width = (int) (metrics.widthPixels * 0.6);
        } else {
            layoutParams.width = (int) (metrics.widthPixels * 0.9);
        }
        window.setAttributes(layoutParams);
    }

    // 退出游戏
    private void exitGame(Activity activity) {
        // Starts the home launcher with CLEAR_TOP, then kills this process by its own pid.
        // Anything that must happen first has to run before this call.
        Intent goHome = new Intent(Intent.ACTION_MAIN);
        goHome.addCategory(Intent.CATEGORY_HOME);
        goHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(goHome);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Stores the map by reference; the keys read are "serviceMsg" and "updateUrl".
     */
    public void setDownLoadUrl(HashMap<String, String> appVersionInfo) {
        mHashMap = appVersionInfo;
    }
}
