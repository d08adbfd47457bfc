/*
 * Robolectric tests for the manager dialogs: the simple input dialog, the factory's two-button,
 * confirm, known and layout dialogs, and the system dialog built from a DialogBean parsed by Gson.
 * All dialogs are hosted on a plain Activity built for each test instance. A shared listener
 * records confirm and cancel presses in one string, so the order of clicks across several dialogs
 * can be asserted.
 */
package rs.dhb.manager;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rs.dhb.R;

import org.junit.Test;

import rs.dhb.manager.home.model.ManagerSystemInfoResult.DialogBean;
import rs.dhb.manager.view.*;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static rs.dhb.manager.tools.DialogFactory.*;

public class DialogsTest extends ManagerTest {
    /**
     * Setup runs the activity through its lifecycle, so dialogs have a window to attach to.
     */
    private final Activity host = buildActivity(Activity.class).setup().get();
    private final StringBuilder clicks = new StringBuilder();
    /**
     * Appends "ok " or "no ", so cancel then confirm reads back as "no ok ".
     */
    private final DHBDialog.ClickListener listener = new DHBDialog.ClickListener() {
        public void confirm(DHBDialog d) {
            clicks.append("ok ");
        }

        public void cancel(DHBDialog d) {
            clicks.append("no ");
        }
    };

    /**
     * Shows the dialog before returning the same instance, so its content exists when findViewById
     * is called.
     */
    private static DHBDialog shown(DHBDialog d) {
        d.show();
        return d;
    }

    /**
     * Gson's fromJson(String) reads leniently, which lets the tests use unquoted keys and single
     * quotes; the content is read as Spanned so colour spans can be inspected.
     */
    private Spanned content(String dialogJson) {
        DHBDialog d = shown(createSystemDialog(new Gson().fromJson(dialogJson, DialogBean.class), host));
        return (Spanned) ((TextView) d.findViewById(R.id.content)).getText();
    }

    // 10. 空输入被拒，否则回调得到文字
    @Test
    public void simpleInputRefusesEmptyThenHandsBackText() {
        String[] got = new String[1];
        SimpleInputDialog d = new SimpleInputDialog.Builder(host).setTitle("新增颜色").setCallback((p, o) -> got[0] = (String) o).build();
        d.show();
        assertEquals("新增颜色", text(d.findViewById(R.id.title)));
        // Confirming with an empty field only toasts, and the dialog stays open without calling
        // back.
        click(d.findViewById(R.id.confirm));
        assertEquals("规格不能为空", getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.edt)).setText("红色");
        // Once text is entered, confirm passes it to the callback as the Object argument.
        click(d.findViewById(R.id.confirm));
        assertEquals("红色", got[0]);
    }

    // 10. 按包名定样式；双按钮、确认、知道了、布局框
    @Test
    public void factoryDialogsFollowTypeButtonsAndLayout() {
        DHBDialog two = shown(createDialogWithButtons(host, listener, "确认删除？", "删除", null));
        assertEquals("删除 取消", text(two.findViewById(R.id.confirm)) + " " + text(two.findViewById(R.id.cancel)));
        // The confirm text colour must equal the manager blue colour resource.
        assertEquals(host.getResources().getColor(R.color.manager_text_blue), ((TextView) two.findViewById(R.id.confirm)).getCurrentTextColor());
        click(two.findViewById(R.id.cancel));

        DHBDialog one = shown(createConfirmDialog(host, listener, "已保存"));
        assertEquals(View.GONE, one.findViewById(R.id.cancel).getVisibility());
        assertEquals("我知道了", text(one.findViewById(R.id.confirm)));
        click(one.findViewById(R.id.confirm));
        // The shared listener saw cancel from the first dialog, then confirm from the second, in
        // that order.
        assertEquals("no ok ", clicks.toString());

        DHBDialog known = shown(createKnownDialog(host, "说明", null, "库存为可用数量"));
        assertEquals("知道了", text(known.findViewById(R.id.confirm)));
        // The known dialog centres its content text.
        assertEquals(Gravity.CENTER, ((TextView) known.findViewById(R.id.content)).getGravity());

        DHBDialog layout = shown(createTitledLayoutDialog(host, listener, "扫码", R.layout.activity_mscan));
        // The given layout is inflated inside the container view, so a view from that layout is
        // found under it.
        assertNotNull(layout.findViewById(R.id.container).findViewById(R.id.edt_code));
    }

    // 规则：到期日上色；telephone 拨号（后者覆盖），index 作取消；非 expire 不弹
    @Test
    public void expireDialogColoursDateAndMapsButtons() {
        // Trace: of the two telephone buttons the later one (value 222) sets confirm, the index
        // button labels cancel, and the unknown type is ignored; the params substring of the
        // content gets the colour.
        Spanned text = content("{dialog_type:'expire',button:[{type:'telephone',value:'111',name:'甲'},{type:'index',name:'稍后'},"
                + "{type:'telephone',value:'222',name:'拨打'},{type:'other',name:'x'}],message:{title:'到期',content:'将于2027-01-05到期',params:'2027-01-05'}}");
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(0xFFFF7652, spans[0].getForegroundColor());
        // The span covers exactly the params text inside the content.
        assertEquals("2027-01-05", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        DHBDialog d = (DHBDialog) dialog();
        assertEquals("拨打 稍后", text(d.findViewById(R.id.confirm)) + " " + text(d.findViewById(R.id.cancel)));
        click(d.findViewById(R.id.confirm));
        // Confirm starts an intent whose data is the last telephone button's number.
        assertEquals("tel:222", shadowOf(host).getNextStartedActivity().getDataString());

        // When the params text does not occur in the content, no colour span is added.
        text = content("{dialog_type:'expire',button:[],message:{content:'即将到期',params:'2027-01-05'}}");
        assertEquals(0, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
        // Any dialog_type other than expire gives null instead of a dialog.
        assertNull(createSystemDialog(new Gson().fromJson("{dialog_type:'notice'}", DialogBean.class), host));
    }
}
