/*
 * A full-screen dialog that shows the text of an update and sends the user to its download
 * address. create builds it with the owner activity, no cancel and the update already set, and
 * onCreate then inflates the layout and binds the text and button from that update.
 */
package com.u17173.game.operation.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.u17173.game.operation.data.model.Update;
import com.u17173.game.operation.util.NetworkUtil;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.FullScreenDialog;
import com.u17173.game.operation.view.G17173Toast;

public class UpdateDialog extends FullScreenDialog {
    private TextView contentView;
    private Button updateButton;

    private Update update;

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The owner activity must be set here because every resource lookup in onCreate and in the
     * click handler goes through getOwnerActivity.
     */
    public static UpdateDialog create(Activity activity, Update update) {
        UpdateDialog dialog = new UpdateDialog(activity, ResUtil.getStyleId(activity, "G17173Dialog"));
        dialog.setOwnerActivity(activity);
        // Not cancelable, so the back key cannot close it; the update button does not dismiss it
        // either.
        dialog.setCancelable(false);
        dialog.setUpdate(update);
        return dialog;
    }

    private void initViews() {
        contentView = findViewById(ResUtil.getId(getOwnerActivity(), "tvContent"));
        updateButton = findViewById(ResUtil.getId(getOwnerActivity(), "btnUpdate"));

        contentView.setText(update.content);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection a failure toast is shown and no browser intent is sent.
                if (!NetworkUtil.isNetworkConnected(getOwnerActivity())) {
                    G17173Toast.getInstance().showFail(ResUtil.getString(getOwnerActivity(), "g17173_pay_network_error"));
                    return;
                }

                // Opens downloadUrl with ACTION_VIEW through the owner activity, leaving this
                // dialog showing.
                Uri uri = Uri.parse(update.downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getOwnerActivity().startActivity(intent);
            }
        });
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtil.getLayoutId(getOwnerActivity(), "g17173_dialog_update"));
        // initViews reads update.content, so setUpdate has to be called before the dialog is first
        // shown, as create does.
        initViews();
    }
}
