/*
 * Looks up the barcode from the intent in the local price table, matching any of the base, middle
 * or big unit barcode columns. It shows the goods name, spec name and the whole price for
 * whichever unit's barcode matched. Goods names come from DataManager's in-memory map, which must
 * be loaded after a sync.
 */
package rs.dhb.manager.placeod.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import java.util.List;

import data.dhb.DataManager;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

/**
 * 扫码结果：按基本、中、大单位条码在本地价格数据中查找商品
 */
public class MPDAScanActivity extends DHBActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_result)
    TextView mTvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpda_scan);
        ButterKnife.bind(this);
        mTvTitle.setText(getIntent().getStringExtra("client_name"));
        showGoods(getIntent().getStringExtra("barcode"));
    }

    private void showGoods(String code) {
        List<BaseGoodsPrice> list = BaseGoodsPrice.find(BaseGoodsPrice.class,
                "options_barcode = ? or options_middle_barcode = ? or options_big_barcode = ?", code, code, code);
        if (list.isEmpty()) {
            mTvResult.setText("未找到条码为 " + code + " 的商品");
            return;
        }
        // With several matches, only the first row returned is shown.
        BaseGoodsPrice price = list.get(0);
        BaseGoods goods = DataManager.goodsMap.get(price.getGoods_id());
        // Checks the big barcode first, then the middle one, else the base price. A code equal to
        // the middle barcode shows the middle unit price.
        String unitPrice = code.equals(price.getOptions_big_barcode()) ? price.getBig_unit_whole_price()
                : code.equals(price.getOptions_middle_barcode()) ? price.getMiddle_unit_whole_price() : price.getWhole_price();
        mTvResult.setText(goods.getGoods_name() + "\n" + price.getOptions_name() + "\n¥" + unitPrice);
    }
}
