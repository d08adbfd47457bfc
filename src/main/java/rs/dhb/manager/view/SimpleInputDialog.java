/*
 * Modal single-field input dialog. The nested Builder collects title, hint, input type, line limit
 * and callback, build() copies them onto a new dialog, and onCreate applies them to the bound
 * views. Confirming with empty text shows a toast and keeps the dialog open; otherwise the text
 * goes to the callback with code 1 and the dialog closes, while cancel just closes it.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.listener.CallbackListener;
import com.rs.dhb.base.app.AppContext;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.utils.StringUtils;

/**
 * 简单输入弹出框
 */

public class SimpleInputDialog extends Dialog {
    @BindView(R.id.confirm)
    Button mConfirmV;
    @BindView(R.id.cancel)
    Button mCancelV;
    @BindView(R.id.title)
    TextView mTitleV;
    @BindView(R.id.edt)
    EditText mEdtV;
    /**
     * These fields are filled only by Builder.build(); onCreate applies them to the views.
     */
    private String title, hint;
    private int inputType;
    private int maxLines;
    private CallbackListener callback;

    @OnClick({R.id.confirm,R.id.cancel})
    public void onClick(View view){
        switch (view.getId())
        {
            case R.id.confirm:
                if (StringUtils.isEmpty(mEdtV.getText().toString()))
                {
                    ToastUtils.showToast(getContext(), AppContext.context.getString(R.string.guigebu_rr6));
                    return;
                }
                // The dialog closes after a valid confirm even when no callback is set, in which
                // case the entered text is discarded.
                if (callback != null)
                    callback.callBack(1, mEdtV.getText().toString());
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public SimpleInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Back press and outside taps cannot close it, so only the two buttons dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_input);
        ButterKnife.bind(this);
        // A dialog made with the public constructor instead of the Builder keeps Java defaults
        // here: null title and hint, and zero input type and max lines.
        mTitleV.setText(title);
        mEdtV.setHint(hint);
        mEdtV.setInputType(inputType);
        mEdtV.setMaxLines(maxLines);
    }

    public static class Builder {
        private Context context;

        private String title = AppContext.context.getString(R.string.xinzengguige_ipf), hint = AppContext.context.getString(R.string.qingshuru_vq1);
        /**
         * Defaults are a numeric keyboard and a single line, with title and hint read from string
         * resources in the field initializers, so AppContext.context must be set before a Builder
         * is created.
         */
        private int inputType = InputType.TYPE_CLASS_NUMBER, maxLines = 1;
        private CallbackListener callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public Builder setCallback(CallbackListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Copies the builder's values into a new dialog styled with MyDialog.
         */
        public SimpleInputDialog build() {
            SimpleInputDialog dialog = new SimpleInputDialog(context, R.style.MyDialog);
            dialog.title = title;
            dialog.hint = hint;
            dialog.inputType = inputType;
            dialog.maxLines = maxLines;
            dialog.callback = callback;
            return dialog;
        }
    }
}
