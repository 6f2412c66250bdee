/*
 * Builds a themed dialog from a fixed base layout with an optional title bar, a message or custom
 * content, and up to two buttons. The Builder setters only record values. create inflates the
 * layout, hides each part whose text is empty, wires button clicks to the given listeners, and
 * sizes the window as a share of the screen by orientation. The builder keeps the last dialog it
 * created so that its own dismiss can close it.
 */
package com.pelritec.game.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelritec.game.model.SGVar;
import com.pelritec.game.utils.SGResourceUtil;

public class CustomDialog extends Dialog {

	/**
	 * theme is a style resource id; create passes the one found under the name ly_dialog_untran.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		/**
		 * Gravity for the title text only, applied only when a title is set.
		 */
		private int gravity = Gravity.LEFT;
		/**
		 * Background colour of the title bar view, used only when a title is set.
		 */
		private int barColor = Color.parseColor("#E8ECED");
		private View contentView;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Once create runs again, earlier dialogs from the same builder can no longer be reached
		 * through it.
		 */
		private CustomDialog createdDialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public Builder setBarColor(int barColor) {
			this.barColor = barColor;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
										 DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
										 DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
										 DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
										 DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

        /**
         * Each call builds a new dialog from the builder's current values, so the builder can be
         * reused.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context,
                    SGResourceUtil.getStyle(context, "ly_dialog_untran"));
            View layout = inflater.inflate(SGResourceUtil.getLayout(context, "ly_dialog_base_layout"), null);
            TextView mTitle;
            View mTitleBar;
            // The layout is added here and set as the content view again further down; FILL_PARENT
            // is the older name for MATCH_PARENT.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            mTitle = (TextView) layout.findViewById(SGResourceUtil.getId(context, "ly_tv_title"));
            mTitleBar = layout.findViewById(SGResourceUtil.getId(context, "ly_view_bar"));
            // A null or empty title hides both the title text and its bar, and gravity and
            // barColor are then ignored.
            if(TextUtils.isEmpty(title)){
                mTitle.setVisibility(View.GONE);
                mTitleBar.setVisibility(View.GONE);
            }else{
                mTitle.setText(title);
                mTitle.setGravity(gravity);
                mTitleBar.setBackgroundColor(barColor);
            }

            // A button with no text is hidden. A button with text but no listener is shown but
            // does nothing when tapped. A click never dismisses the dialog by itself; the listener
            // must call dismiss if the dialog should close.
            if(!TextUtils.isEmpty(positiveButtonText)){
                Button btn = (Button)layout.findViewById(SGResourceUtil.getId(context, "ly_btn_sure"));
                btn.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the dialog and BUTTON_POSITIVE, following the
                            // DialogInterface convention, so it can dismiss through its first
                            // argument.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            }else{
                layout.findViewById(SGResourceUtil.getId(context, "ly_btn_sure")).setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(negativeButtonText)){
                Button btn = (Button)layout.findViewById(SGResourceUtil.getId(context, "ly_btn_cancel"));
                btn.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }else{
                layout.findViewById(SGResourceUtil.getId(context, "ly_btn_cancel")).setVisibility(View.GONE);
            }

            // A non-empty message wins: contentView is used only when there is no message, and it
            // then replaces everything inside the content container.
            if (!TextUtils.isEmpty(message)) {
                TextView msgText = (TextView)layout.findViewById(SGResourceUtil.getId(context, "ly_tv_message"));
                msgText.setText(message);
            } else if(contentView != null){
                LinearLayout container = (LinearLayout) layout.findViewById(SGResourceUtil.getId(context, "ly_ll_content"));
                // Emptying the container first leaves the custom view as its only child.
                container.removeAllViews();
                container.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            // Any orientation other than portrait, including undefined, takes the landscape sizes.
            // In portrait a 1080 by 1920 screen gives a 756 by 1536 window; in landscape a 1920 by
            // 1080 screen gives 1536 by 756.
            if(SGVar.orientation == Configuration.ORIENTATION_PORTRAIT){
                lp.width = (int) (dm.widthPixels * 0.7);
                lp.height = (int) (dm.heightPixels * 0.8);
            } else {
                lp.width = (int) (dm.widthPixels * 0.8);
                lp.height = (int) (dm.heightPixels * 0.7);
            }
            // Changes to lp take effect only once they are set back on the window, so this call
            // must follow them.
            win.setAttributes(lp);
            createdDialog = dialog;
            return dialog;
        }

		public void dismiss() {
			// Dismisses the dialog last built by create(), if any.
			if (createdDialog != null) {
				createdDialog.dismiss();
			}
		}
	}
}
