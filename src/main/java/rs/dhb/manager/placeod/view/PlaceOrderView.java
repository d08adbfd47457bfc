/*
 * Declares what a place-order screen answers to: other code can toggle its submit and refresh
 * controls, push price, stock and goods lists into it, have it show messages, toasts or an options
 * dialog, and update a row's goods number, set the total count or clear the goods.
 */
package rs.dhb.manager.placeod.view;

import com.rs.dhb.base.listener.CallbackListener;
import com.rs.dhb.goods.model.NOptionsResult;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

import java.util.List;
import java.util.Map;

public interface PlaceOrderView {

    boolean isSubmitEnabled();

    void setSubmitEnabled(boolean isSubmit);

    void setRefreshEnabled(boolean enabled);

    void setPriceInfo(String price, String unit);

    void finishLoading();

    //库存信息设置
    void setStockInfo(Map<String, String> data);

    void showGoodsList(List<BaseGoods> baseList, List<BaseGoodsPrice> priceList);

    void showMessage(String title, String content);

    void showOptionsDialog(NOptionsResult.NOptionsData data, CallbackListener confirmListener);

    void showToast(int code, String msg);

    void updateGoodsNumber(int pos,int count,String zsNum);

    void setGoodsCount(int count);

    void clearGoods();

}
