// Stands in for the max.main framework (not available): a bottom action sheet (rows of text plus a cancel row).
package max.main.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;

public class AlertDialogBuilder {
    private final Dialog dialog;

    AlertDialogBuilder(Dialog dialog) {
        this.dialog = dialog;
    }

    public static Builder create(AppContext context) {
        return new Builder(context.getContext());
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private final List<String> texts = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();
        private View.OnClickListener cancelListener;
        private String cancelText;
        private int textColor = Color.BLACK, cancelTextColor = Color.GRAY;

        public Builder(Context context) {
            this.context = context;
            this.cancelText = context.getString(android.R.string.cancel);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addItem(String text, View.OnClickListener listener) {
            texts.add(text);
            listeners.add(listener);
            return this;
        }

        /** Called by the cancel row; without a listener the row just closes the sheet. */
        public Builder setCancelListener(View.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            cancelTextColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public AlertDialogBuilder show() {
            AlertDialogBuilder sheet = build();
            sheet.show();
            return sheet;
        }

        public AlertDialogBuilder build() {
            Dialog dialog = new Dialog(context);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            if (title != null) box.addView(row(title, Color.GRAY, null));
            for (int i = 0; i < texts.size(); i++) box.addView(row(texts.get(i), textColor, listeners.get(i)));
            box.addView(row(cancelText, cancelTextColor, cancelListener != null ? cancelListener : v -> dialog.dismiss()));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                w.setGravity(Gravity.BOTTOM);
                w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return new AlertDialogBuilder(dialog);
        }

        private TextView row(String text, int color, View.OnClickListener listener) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(color);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setGravity(Gravity.CENTER);
            int pad = Math.round(14 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            if (listener != null) tv.setOnClickListener(listener);
            return tv;
        }
    }
}
