/*
 * Offline transfer screen whose text comes entirely from its arguments: the amount and order
 * number, plus a note when several orders are paid together.
 */
package com.rs.dhb.pay.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultListener;

/**
 * 线下转账：显示要转的金额和订单，买家自行向供货商账户转账
 */
public class OfflinePayFragment extends Fragment {
	private ResultListener listener;

	/**
	 * The values are kept in the argument Bundle, so the text can be rebuilt when the system
	 * recreates the fragment.
	 */
	public static OfflinePayFragment newInstance(String amount , String ordersNum , boolean combined) {
		Bundle args = new Bundle();
		args.putString("amount" , amount);
		args.putString("ordersNum" , ordersNum);
		args.putBoolean("combined" , combined);
		OfflinePayFragment fragment = new OfflinePayFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setResultListener(ResultListener listener) {
		this.listener = listener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_list , container , false);
		Bundle args = getArguments();
		String text = getString(R.string.pay_offline , args.getString("amount") , args.getString("ordersNum"));
		// combined adds a second line. For example, the amount and order-number line is followed
		// by the combined-order note.
		if (args.getBoolean("combined")) {
			text += "\n" + getString(R.string.pay_combined_order);
		}
		((TextView) view.findViewById(R.id.pay_text)).setText(text);
		return view;
	}

	/**
	 * 页面退回上一层时调用；转账信息只是展示，没有要保存或撤销的
	 */
	public void back() {
	}
}
