/*
 * Shows one price-list category as a list and records chosen services in the shared Bimp.BKList2.
 * newInstance puts the category into the arguments, and onCreateView reads its service list from
 * there. A tap on a service that is not yet chosen resets its count to zero, adds it, and then
 * increments; a tap on a chosen service only increments. The adapter reads the same list and
 * BKList2, so a count appears only on chosen rows.
 */
package com.telrivio.library.mstore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.mstore.ui.Bimp;
import com.telrivio.library.store.bean.StorePriceInfo;
import com.telrivio.library.store.bean.StorePriceService;

import java.util.List;

/**
 * 价目表的一类服务：点一下把该服务加入本次选择（Bimp.BKList2），再点数量加一
 */
public class BossFuWuFragment extends Fragment {

	/**
	 * Filled in onCreateView; before that it is null, which the adapter's getCount treats as
	 * empty.
	 */
	private List<StorePriceService> services;

	public static BossFuWuFragment newInstance(StorePriceInfo priceInfo) {
		BossFuWuFragment f = new BossFuWuFragment();
		Bundle bundle = new Bundle();
		// Passing the category through the arguments lets the fragment rebuild itself when the
		// system recreates it.
		bundle.putSerializable("priceInfo", priceInfo);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.boss_fuwu_fragment, container, false);
		services = ((StorePriceInfo) getArguments().getSerializable("priceInfo")).getServiceList();
		ListView lv_boss_fuwu = (ListView) view.findViewById(R.id.lv_boss_fuwu);
		final ServiceAdapter adapter = new ServiceAdapter();
		lv_boss_fuwu.setAdapter(adapter);
		lv_boss_fuwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StorePriceService service = services.get(position);
				// contains relies on StorePriceService equality. A service already in BKList2
				// keeps its count, so the first tap shows X1 and a second tap shows X2.
				if (!Bimp.BKList2.contains(service)) {
					service.setServicecount(0);
					Bimp.BKList2.add(service);
				}
				service.setServicecount(service.getServicecount() + 1);
				// Redraws every row so the count labels reflect BKList2 at once.
				adapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	private class ServiceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return services == null ? 0 : services.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated fresh and convertView is ignored, so no row carries text over
			// from a recycled view.
			View view = View.inflate(getActivity(), R.layout.boss_item_fuwu, null);
			StorePriceService service = services.get(position);
			((TextView) view.findViewById(R.id.tv_boss_fuwu_name)).setText(service.getServiceContent());
			((TextView) view.findViewById(R.id.tv_boss_fuwu_price)).setText("￥" + service.getPrice());
			((TextView) view.findViewById(R.id.tv_boss_fuwu_num)).setText(Bimp.BKList2.contains(service) ? "X" + service.getServicecount() : "");
			return view;
		}
	}
}
