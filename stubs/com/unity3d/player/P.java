/* Stand-in for a Unity engine internal: the soft-input view, an edit box and an OK button. */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * Lays out an edit box to the start of an end-aligned OK button, with 8-pixel padding.
 */
final class P extends RelativeLayout {
    final View a;
    final View b;
    final Rect d = new Rect(8, 8, 8, 8);
    final Rect e = new Rect(0, 0, 0, 0);

    P(Context context, EditText editText) {
        super(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setId(View.generateViewId());
        a = ok;
        b = editText;
        LayoutParams okParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        okParams.addRule(ALIGN_PARENT_END);
        addView(ok, okParams);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.addRule(START_OF, ok.getId());
        addView(editText, editParams);
        setPadding(d.left, d.top, d.right, d.bottom);
    }
}
