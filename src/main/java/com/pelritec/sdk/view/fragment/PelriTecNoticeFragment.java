/*
 * Shows a message in a dialog with a single button that dismisses it, while the back key is
 * swallowed so only the button can close it. One shared fragment instance is handed out, and each
 * getInstance call replaces the static message read when the view is built.
 */
package com.pelritec.sdk.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseDialogFragment;

/**
 * This PelriTecFragment is used to show the notice.
 */
public class PelriTecNoticeFragment extends PelriTecBaseDialogFragment {
    /**
     * Static and shared across callers: the last getInstance call before the view is created
     * decides the text shown.
     */
    private static String messages;
    private Activity mFragmentActivity;
	private TextView mTextView;

	private Button mButton;

    private static class PelriTecNoticeFragmentHolder{
        /**
         * Holder-class idiom: the fragment is built once, on first use, by class initialization,
         * and every getInstance call returns that same object.
         */
        private static final PelriTecNoticeFragment instance = new PelriTecNoticeFragment();
    }
    public static PelriTecNoticeFragment getInstance(String message){
        PelriTecNoticeFragment.messages = message;
        return PelriTecNoticeFragmentHolder.instance;
    }
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentActivity = getActivity();
    	// Inflated with no parent, so the root's layout parameters are not resolved against a
    	// container.
    	View view = inflater.inflate(PelriTecResourceUtil.getLayout(mFragmentActivity, "cx_dialog_notice_layout"), null);
        initView(view);
        return view;
    }
    
    private void initView(View view)
    {
    	mTextView = (TextView) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_dialog_notice_msg"));
    	mTextView.setText(messages);
    	mButton = (Button) view.findViewById(PelriTecResourceUtil.getId(mFragmentActivity, "cx_dialog_notice_agree"));

		initEvent();
    }

    private void initEvent()
    {
		//屏蔽返回键
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                
    			// Returning true consumes both the down and up events of the back key; any other
    			// key returns false and gets default handling.
    			if(keyCode == KeyEvent.KEYCODE_BACK){
    				return true;
    			}
    			else{
                    return false;
    			}
            }
        });
		
    	mButton.setOnClickListener(new View.OnClickListener()
		{

            @Override
            public void onClick(View v) {
                
    			// Dismiss is the only way shown to close the dialog, since back is blocked above.
    			dismiss();
            }
        });
    }

	@Override
	public void onStart() {

		super.onStart();

	}
	@Override
	public void dismiss() {
		//关闭窗口
		super.dismiss();

	}
}
