/*
 * Shows the terms-consent screen during splash and turns four document titles inside the consent
 * text into blue, non-underlined links. Each link and both buttons call back into the host
 * AbstractSplashActivity. A link opens the web page for its PelriTecWebFragment code, and cancel
 * goes to the reminder page. Agree records firstLogin as false in shared preferences, then calls
 * determine and enters the game. onCreateView must look up the views before wiring listeners and
 * building spans, because both use the fields that initView sets.
 */
package com.pelritec.sdk.view.fragment.splash;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.view.activity.AbstractSplashActivity;

/**
 * Description：<协议确认Fragment> <br>
 */
public class PelriTecPolicyAffirmsFragment extends Fragment {

    private View view;
    private Button cancel;
    private Button agree;
    private TextView content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before initView because findViewByStringRes searches this root view.
        view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "fragment_chu_xin_policy_affirms"), container, false);

        initView();
        setListener();
        printingColor();
        return view;
    }

    private void initView(){
        cancel = findViewByStringRes("policyAffirmsFgCancel");
        agree = findViewByStringRes("policyAffirmsFgAgree");
        content = findViewByStringRes("policyAffirmsFgContent");
    }

    private void setListener(){

        cancel.setOnClickListener(view -> {
            // getActivity() is null once the fragment is detached, so a tap at that point does
            // nothing. The cast requires the host to be an AbstractSplashActivity.
            AbstractSplashActivity activity = (AbstractSplashActivity) getActivity();
            if (activity != null){
                activity.enterReminderPage();
            }
        });

        agree.setOnClickListener(view -> {
            AbstractSplashActivity activity = (AbstractSplashActivity) getActivity();
            if (activity != null){
                // The flag is written before the page is left, so it is already saved when the
                // game page opens.
                PelriTecSharedPUtils.putBoolean(activity, "firstLogin", false);
                activity.determine();
                activity.enterGamePage();
            }

        });
    }

    private void printingColor() {

        // Spans are built over the text the layout already holds, so each title below must appear
        // in it exactly.
        String text = content.getText().toString();

        SpannableString string = new SpannableString(text);

        // lastIndexOf links the last occurrence if a title appears more than once. A missing title
        // gives -1, which setSpan rejects, so every title must be present.
        int startIndex1 = text.lastIndexOf("《用户协议》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AbstractSplashActivity activity = (AbstractSplashActivity) getActivity();
                if (activity != null){
                    activity.enterWebView(PelriTecWebFragment.USER_AGREEMENT);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#0099FF"));
                ds.setUnderlineText(false);

            }
        };
        // The span length is the title's character count including the book-title brackets. 《用户协议》
        // is 6 characters, so the span covers startIndex1 to startIndex1 + 6.
        string.setSpan(clickableSpan1,startIndex1,startIndex1+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startIndex2 = text.lastIndexOf("《隐私政策》");// 提取关键词在文本中的起始位置
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AbstractSplashActivity activity = (AbstractSplashActivity) getActivity();
                if (activity != null){
                    activity.enterWebView(PelriTecWebFragment.PRIVACY_POLICY);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#0099FF"));
                ds.setUnderlineText(false);

            }
        };
        string.setSpan(clickableSpan2,startIndex2,startIndex2+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startIndex3 = text.lastIndexOf("《第三方共享信息清单及SDK目录》");// 提取关键词在文本中的起始位置
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AbstractSplashActivity activity = (AbstractSplashActivity) getActivity();
                if (activity != null){
                    activity.enterWebView(PelriTecWebFragment.THIRD_PARTY);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#0099FF"));
                ds.setUnderlineText(false);

            }
        };
        // 17 is the length of 《第三方共享信息清单及SDK目录》: 15 characters between the brackets plus the two
        // brackets.
        string.setSpan(clickableSpan3,startIndex3,startIndex3+17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int startIndex4 = text.lastIndexOf("《儿童隐私保护指引》");// 提取关键词在文本中的起始位置
        ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AbstractSplashActivity activity = (AbstractSplashActivity) getActivity();
                if (activity != null){
                    activity.enterWebView(PelriTecWebFragment.CHILD_POLICY);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#0099FF"));
                ds.setUnderlineText(false);

            }
        };
        // 《儿童隐私保护指引》 has 8 characters between the brackets plus the two brackets, which gives 10.
        string.setSpan(clickableSpan4,startIndex4,startIndex4+10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);





        content.setText(string);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so the
        // links would render but not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());



    }


    /**
     * Resolves a view id by resource name, with surrounding spaces trimmed, inside the inflated
     * root. findViewById gives null when no child has that id.
     */
    protected final <T extends View> T findViewByStringRes(String name) {
        return view.findViewById(PelriTecResourceUtil.getId(getActivity(), name.trim()));
    }
}
