/*
 * Builds DHBDialog instances through DHBDialog.Builder. createSystemDialog turns a
 * server-described dialog into a colored expiry dialog and handles only the "expire" type. The
 * other methods are thin wrappers, several of which delegate to createDialogWithButtons or
 * createLayoutDialog. Several wrappers choose their type code from the app package name: a
 * 100-series code for "com.rs.dongyouxuan.net" and a 200-series code otherwise.
 */
package rs.dhb.manager.tools;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.utils.AppChannelUtils;

import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.view.DHBDialog;

/**
 * 创建各种弹出框的工厂
 */
public class DialogFactory {

    /**
     * These strings are matched literally against the types in the server's dialog and button
     * data.
     */
    private static final String TELEPHONE_TYPE = "telephone";
    private static final String INDEX_TYPE = "index";
    private static final String EXPIRE_TYPE = "expire";

    public static DHBDialog createSystemDialog(ManagerSystemInfoResult.DialogBean dialog, Context context) {
        DHBDialog dhbDialog = null;
        // Returns null for a null dialog, a null type, or any type other than "expire", so callers
        // must handle null.
        if (dialog !=null && dialog.getDialog_type() != null) {
            switch (dialog.getDialog_type()) {
                case EXPIRE_TYPE:
                    dhbDialog = createExpireDialog(dialog, context);
                    break;
            }
        }
        return dhbDialog;
    }

    private static DHBDialog createExpireDialog(ManagerSystemInfoResult.DialogBean dialog, Context context) {
        String call = null;
        String cancel = null;
        String tel = null;
        // Each button is classified by type; if two buttons share a type the later one wins, and a
        // type that never appears leaves its text null.
        for(int i = 0; i < dialog.getButton().size(); i++) {
            switch (dialog.getButton().get(i).getType()) {
                case TELEPHONE_TYPE : {
                    tel = dialog.getButton().get(i).getValue();
                    call = dialog.getButton().get(i).getName();
                    break;
                }
                case INDEX_TYPE : {
                    cancel = dialog.getButton().get(i).getName();
                    break;
                }
            }
        }
        String fullContent = dialog.getMessage().getContent();
        String coloredText = dialog.getMessage().getParams();
        // Only the first occurrence is colored. For content "Expires in 3 days" with params "3
        // days", indexOf gives 11 and the span covers 11 to 17.
        int startColorIndex = fullContent.indexOf(coloredText);
        SpannableString spannable = new SpannableString(fullContent);
        if (startColorIndex >= 0) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF7652"));
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from taking the
            // color.
            spannable.setSpan(colorSpan, startColorIndex, startColorIndex + coloredText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return new DHBDialog.Builder()
                .setTitle(dialog.getMessage().getTitle())
                .setContent(spannable)
                .setCancelText(cancel)
                .setTelephone(tel)
                .setConfirmText(call)
                .create(context);
    }

    public static DHBDialog createDialogWithButtons(Context context, DHBDialog.ClickListener clickListener,
                                                    String content,
                                                    String confirm,
                                                    String cancel){
       // The package name picks type 100 or 200; the same check with other codes appears in
       // several methods below.
       int type = "com.rs.dongyouxuan.net".equals(AppChannelUtils.getAppPackageName()) ? 100 : 200;
        return new DHBDialog.Builder()
                .setContent(content)
                .setConfirmText(confirm)
                .setCancelText(cancel)
                .setType(type)
                .setAnimationStyle(R.style.dialog_up_anim).setClickListener(clickListener).create(context);
    }
    
    public static DHBDialog createSimpleDialog(Context context, DHBDialog.ClickListener clickListener, String content){
        // Passes null confirm and cancel texts, leaving the button setup to the builder.
        return createDialogWithButtons(context, clickListener, content, null, null);
    }
    
    public static DHBDialog createViewDialog(Context context, DHBDialog.ClickListener clickListener, String title, ViewGroup contentView){
        return new DHBDialog.Builder()
                .setTitle(title)
                .setContentView(contentView)
                .setConfirmText(null)
                .setCancelText(null)
                .setType(100)
                .setAnimationStyle(R.style.dialog_up_anim).setClickListener(clickListener).create(context);
    }
    
    public static DHBDialog createMessageDialog(Context context, String message){
        // No listener is attached, so this is a display-only message.
        return createSimpleDialog(context, null, message);
    }
    
    public static DHBDialog createConfirmDialog(Context context, DHBDialog.ClickListener clickListener, String message){
        // Uses 101 or 201, and its only button text is loaded from the app-wide context rather
        // than the passed-in context.
        int type = "com.rs.dongyouxuan.net".equals(AppChannelUtils.getAppPackageName()) ? 101 : 201;
        return new DHBDialog.Builder()
                .setContent(message)
                .setType(type)
                .setAnimationStyle(R.style.dialog_up_anim)
                .setConfirmText(AppContext.context.getString(R.string.wozhidaole_awj)).setClickListener(clickListener).create(context);
    }
    
    public static DHBDialog createSpannedDialog(Context context, DHBDialog.ClickListener clickListener, Spanned spanned){
        // The spanned text goes into the title slot; no content or button texts are set, and the
        // type is fixed at 100 regardless of package.
        return new DHBDialog.Builder()
                .setTitle(spanned)
                .setType(100)
                .setAnimationStyle(R.style.dialog_up_anim)
                .setClickListener(clickListener).create(context);
    }
    
    public static DHBDialog createLayoutDialog(Context context, DHBDialog.ClickListener clickListener,String confirm, String cancel, String title, @LayoutRes int layoutRes){
        int type = "com.rs.dongyouxuan.net".equals(AppChannelUtils.getAppPackageName()) ? 100 : 200;
        return new DHBDialog.Builder()
                .setConfirmText(confirm)
                .setCancelText(cancel)
                .setType(type)
                .setTitle(title)
                .setAnimationStyle(R.style.dialog_up_anim)
                .setClickListener(clickListener)
                .setLayoutRes(layoutRes)
                .create(context);
    }
    
    public static DHBDialog createKnownDialog(Context context, String title, DHBDialog.ClickListener listener, String confirmKnow){
        // The confirm text "知道了" is fixed, while the confirmKnow argument is shown as the content,
        // with content style 3 and type 102 or 202.
        int type = "com.rs.dongyouxuan.net".equals(AppChannelUtils.getAppPackageName()) ? 102 : 202;
        return new DHBDialog.Builder()
                .setConfirmText("知道了")
                .setType(type)
                .setTitle(title)
                .setAnimationStyle(R.style.dialog_up_anim)
                .setClickListener(listener)
                .setContent(confirmKnow)
                .setContentStyle(3)
                .create(context);
    }
    
    public static DHBDialog createResourceDialog(Context context, DHBDialog.ClickListener clickListener, @LayoutRes int layoutId){
        // Delegates with null confirm, cancel and title, so only the layout supplies what is
        // shown.
        return createLayoutDialog(context, clickListener, null, null, null, layoutId);
    }
    
    public static DHBDialog createTitledLayoutDialog(Context context, DHBDialog.ClickListener clickListener, String title, @LayoutRes int layoutId){
        // Same as createResourceDialog, but with a title.
        return createLayoutDialog(context, clickListener, null, null, title, layoutId);
    }

}
