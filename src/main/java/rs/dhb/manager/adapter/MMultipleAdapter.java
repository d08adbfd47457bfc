/*
 * Shows one row per unit of a goods item, with the unit name, whole price, an out-of-stock tag and
 * an editable quantity. Each holder owns a TextWatcher that writes typed text back into the row's
 * cart_num and reports it through the listener's valueChange. A tap on a row goes to
 * adapterViewClicked. Binding detaches the watcher before setting text, so recycling a holder does
 * not write one row's number into another, and load-more is a no-op because the list is supplied
 * whole.
 */
package rs.dhb.manager.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.listener.ItemClickListener;

import java.util.List;

import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 多单位商品列表：每行一个单位，可直接录入数量
 */
public class MMultipleAdapter extends RecyclerView.Adapter<MMultipleAdapter.Holder> {

    private int layoutRes;
    private List<MPLGoodsListResult.MPLGoodsList> data;
    private ItemClickListener itemClickListener;

    public MMultipleAdapter(int layoutRes, List<MPLGoodsListResult.MPLGoodsList> data) {
        this.layoutRes = layoutRes;
        this.data = data;
    }

    public void setEnableLoadMore(boolean enable) {
        //一个商品的单位行一次给全，没有加载更多
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MPLGoodsListResult.MPLGoodsList row = data.get(position);
        holder.mUnitV.setText(unitName(row));
        holder.mPriceV.setText("¥" + row.getWhole_price());
        // The tag shows only when the flag is exactly "T"; any other value, including null, hides
        // it.
        holder.mStockV.setVisibility("T".equals(row.getIs_out_of_stock()) ? View.VISIBLE : View.GONE);
        // The watcher is removed while the text is set, so binding does not fire afterTextChanged,
        // overwrite cart_num or send a spurious valueChange.
        holder.mNumV.removeTextChangedListener(holder.watcher);
        // Text is set only when it differs, which avoids resetting the cursor when a row rebinds
        // with the value the user just typed.
        if (!TextUtils.equals(holder.mNumV.getText(), row.getCart_num())) {
            holder.mNumV.setText(row.getCart_num());
        }
        holder.mNumV.addTextChangedListener(holder.watcher);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Uses the holder's current adapter position rather than the bound one, since
                    // rows may move after binding; the row passed is the object captured at bind
                    // time.
                    itemClickListener.adapterViewClicked(holder.getAdapterPosition(), v, row);
                }
            }
        });
    }

    private String unitName(MPLGoodsListResult.MPLGoodsList row) {
        // cart_units picks the label: "container_units" gives the big unit, "middle_units" the
        // middle unit, and anything else, including null, falls back to the base unit.
        if ("container_units".equals(row.getCart_units())) return row.getContainer_units();
        if ("middle_units".equals(row.getCart_units())) return row.getMiddle_units();
        return row.getBase_units();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_unit)
        TextView mUnitV;
        @BindView(R.id.tv_price)
        TextView mPriceV;
        @BindView(R.id.tv_out_of_stock)
        TextView mStockV;
        @BindView(R.id.edt_num)
        EditText mNumV;

        //数量变化：写回 cart_num 并通知
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read at edit time, so the value lands on the row this holder
                // currently shows.
                int position = getAdapterPosition();
                MPLGoodsListResult.MPLGoodsList row = data.get(position);
                row.setCart_num(s.toString());
                if (itemClickListener != null) itemClickListener.valueChange(position, row);
            }
        };

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
