/*
 * Generic dialog configured through its Builder: title, content, an optional embedded view or
 * layout, button texts, an optional phone number and a numeric type. Settings are applied in
 * onCreate, so they must be on the builder before the dialog is first shown. Confirm dials the
 * phone number if one is set and then calls the listener; cancel calls the listener's cancel; both
 * dismiss. Touching outside does not close it.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;

/**
 * 通用弹出框。type：百位 1 为本包样式、2 为其他包样式；个位 0 双按钮，1、2 单按钮
 */
public class DHBDialog extends Dialog {
    @BindView(R.id.title)
    TextView mTitleV;
    @BindView(R.id.content)
    TextView mContentV;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.confirm)
    Button mConfirmV;
    @BindView(R.id.cancel)
    Button mCancelV;

    private Builder builder;

    public interface ClickListener {
        void confirm(DHBDialog dialog);

        void cancel(DHBDialog dialog);
    }

    private DHBDialog(Context context, Builder builder) {
        super(context, R.style.MyDialog);
        this.builder = builder;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dhb);
        ButterKnife.bind(this);
        if (builder.animationStyle != 0) getWindow().setWindowAnimations(builder.animationStyle);
        mTitleV.setText(builder.title);
        // Title and content hide when their text is null, so a content-only dialog shows no empty
        // title row.
        mTitleV.setVisibility(builder.title == null ? View.GONE : View.VISIBLE);
        mContentV.setText(builder.content);
        mContentV.setVisibility(builder.content == null ? View.GONE : View.VISIBLE);
        // contentStyle 3 centres the content; any other value, including the default 0, aligns it
        // to the start.
        mContentV.setGravity(builder.contentStyle == 3 ? Gravity.CENTER : Gravity.START);
        // A content view and a layout resource can both be given; both go into the container, the
        // view first.
        if (builder.contentView != null) mContainer.addView(builder.contentView);
        if (builder.layoutRes != 0) LayoutInflater.from(getContext()).inflate(builder.layoutRes, mContainer);
        mConfirmV.setText(builder.confirmText == null ? "确定" : builder.confirmText);
        mCancelV.setText(builder.cancelText == null ? "取消" : builder.cancelText);
        // The cancel button shows only when type % 100 is 0. For example, 100 and 200 show two
        // buttons, 101 and 102 show only confirm, and the default type 0 shows both.
        mCancelV.setVisibility(builder.type % 100 == 0 ? View.VISIBLE : View.GONE);
        // type / 100 picks the confirm colour: 100 to 199 give the blue colour, and any other
        // value, including 0, gives the other colour.
        mConfirmV.setTextColor(getContext().getResources().getColor(builder.type / 100 == 1 ? R.color.manager_text_blue : R.color.m_dialog_btn_other));
    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            if (builder.telephone != null) { //拨打电话
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + builder.telephone)));
            }
            if (builder.clickListener != null) builder.clickListener.confirm(this);
        } else if (builder.clickListener != null) {
            builder.clickListener.cancel(this);
        }
        // Dismissed after either button, so listeners need not close it themselves.
        dismiss();
    }

    public static class Builder {
        private CharSequence title, content;
        private String confirmText, cancelText, telephone;
        /**
         * All ints default to 0, meaning no window animation, start-aligned content, no extra
         * layout and type 0.
         */
        private int type, animationStyle, contentStyle, layoutRes;
        private ViewGroup contentView;
        private ClickListener clickListener;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContentView(ViewGroup contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setTelephone(String telephone) {
            this.telephone = telephone;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setContentStyle(int contentStyle) {
            this.contentStyle = contentStyle;
            return this;
        }

        public Builder setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * The dialog keeps this builder and reads it in onCreate, so builder changes made before
         * the first show still take effect.
         */
        public DHBDialog create(Context context) {
            return new DHBDialog(context, this);
        }
    }
}
