/*
 * Shows a reminder during splash after the user declines the terms, with the closing warning
 * coloured red. Cancel calls the host activity's cancel and then ends the process. The other
 * button returns to the agreement page.
 */
package com.pelritec.sdk.view.fragment.splash;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.AbstractSplashActivity;

public class PelriTecReminderFragment extends Fragment {

    private View view;
    private Button cancel;
    private Button reflection;
    private TextView content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "fragment_chu_xin_reminder"), container, false);
        initView();
        setListener();
        printingColor();
        return view;
    }

    private void initView(){
        cancel = findViewByStringRes("reminderFgCancel");
        reflection = findViewByStringRes("reminderFgReflection");
        content = findViewByStringRes("reminderFgTips");
    }

    private void setListener(){

        cancel.setOnClickListener(view -> {
            AbstractSplashActivity activity = (AbstractSplashActivity) getActivity();
            if (activity != null){
                activity.cancel();
            }
            // Runs even when getActivity() is null, so every cancel tap exits the process.
            System.exit(0);
        });

        // Returns to the consent screen so the user can still agree.
        reflection.setOnClickListener(view -> {
           AbstractSplashActivity activity = (AbstractSplashActivity) getActivity();
           if (activity != null){
               activity.enterAgreementPage();
           }

        });
    }

    private void printingColor() {

        // The red span runs from the last occurrence of 取消授权并退出游戏 to the end of the text, so
        // anything after the phrase is coloured too. The phrase must be present, because setSpan
        // rejects -1.
        String text = content.getText().toString();

        SpannableString string = new SpannableString(text);

        //查找要变色的文字位置
        int startIndex = text.lastIndexOf("取消授权并退出游戏");
        //设置字体颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#D9001B"));
        //字符串添加颜色效果(颜色，开始下标，结束下标，标志)
        string.setSpan(foregroundColorSpan, startIndex, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        content.setText(string);

    }
    /**
     * Resolves the id by resource name within the root inflated in onCreateView.
     */
    protected final <T extends View> T findViewByStringRes(String name) {
        return view.findViewById(PelriTecResourceUtil.getId(getActivity(), name.trim()));
    }
}
