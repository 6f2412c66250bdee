/*
 * Stand-in for the Sobot customer-service SDK's chat screen (not on Maven Central): the user's
 * conversation, a text field and a send button, built in code.
 */
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sobot.chat.ZCSobotApi;

public class SobotChatActivity extends Activity {

    public static final String EXTRA_PARTNER = "partnerid";
    public static final String EXTRA_APP_KEY = "app_key";

    private LinearLayout messages;
    private String partnerid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        partnerid = getIntent().getStringExtra(EXTRA_PARTNER);
        setTitle("在线客服");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        messages = new LinearLayout(this);
        messages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(messages);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        EditText input = new EditText(this);
        input.setHint("请输入您的问题");
        root.addView(input);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                ZCSobotApi.send(partnerid, text);
                input.setText("");
                showMessages();
            }
        });
        root.addView(send);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessages();
        ZCSobotApi.getUnReadMessage(this, partnerid);
    }

    private void showMessages() {
        messages.removeAllViews();
        for (ZCSobotApi.Message message : ZCSobotApi.show(partnerid)) {
            TextView line = new TextView(this);
            line.setText((message.fromService ? "客服：" : "我：") + message.text);
            messages.addView(line);
        }
    }
}
