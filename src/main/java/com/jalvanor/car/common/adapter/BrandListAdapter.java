/*
 * Turns a JSON array of index groups into one flat list for a pinned-section ListView: each group
 * adds a SECTION header item followed by one ITEM per brand. Headers are pinned through
 * isItemViewTypePinned. Fast-scroll lookups use the sections array, which holds the header items
 * in group order. Each item records its group index (sectionPosition) and its flat index
 * (listPosition), and the two SectionIndexer methods map between them in both directions.
 */
package com.jalvanor.car.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalvanor.car.R;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.widget.PinnedSectionListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandListAdapter extends ArrayAdapter<BrandListAdapter.Item>
		implements PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {

	private LayoutInflater inflater;

	private Item[] sections;

	/**
	 * The layout id given to super is never used for drawing, because getView is overridden; all
	 * parsing happens here, once.
	 */
	public BrandListAdapter(Context context, JSONArray data) {
		super(context, R.layout.friend_list);
		inflater = LayoutInflater.from(context);
		generateDataset(data);
	}

	/**
	 * Example: groups A with two brands and B with one give the flat list A(0), brand(1),
	 * brand(2), B(3), brand(4), and sections [A, B].
	 */
	private void generateDataset(JSONArray data) {
		final ArrayList<Item> sectionList = new ArrayList<>();
		int listPosition = 0;
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject object = data.getJSONObject(i);
				String indexName = object.getString("indexTitle");
				final Item section = new Item(indexName, i, listPosition++);
				this.add(section);
				sectionList.add(section);
				JSONArray dataArray = object.getJSONArray("data");
				JSONArray logoArray = object.getJSONArray("logo");
				JSONArray dataIdArray = object.getJSONArray("dataId");
				// The loop count comes from dataIdArray, and data and logo are read at the same
				// index y, so those two arrays must be at least as long; a shorter one throws
				// JSONException and ends this group.
				for (int y = 0; y < dataIdArray.length(); y++) {
					String dataText = dataArray.getString(y);
					String logoText = logoArray.getString(y);
					int brandId = dataIdArray.getInt(y);
					this.add(new Item(dataText, logoText, brandId, i, listPosition++));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// toArray fills the presized array, so sections holds the headers in the order they were
		// added.
		sections = new Item[sectionList.size()];
		sections = sectionList.toArray(sections);
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		ImageView ivBrand;
		TextView tvBrand;
	}

	/**
	 * getItemViewType returns the item's type, so ListView only recycles header views for headers
	 * and body views for brands; that is why each holder cast below is safe.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = getItem(position);
		if (item.type == Item.SECTION) {
			return getHeaderView(item.text, convertView, parent);
		} else {
			return getBodyView(item, convertView, parent);
		}
	}

	private View getHeaderView(String text, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.friend_list_group_head,
					parent, false);
			holder.text = (TextView) convertView
					.findViewById(R.id.tv_friend_list_group_head);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		holder.text.setText(text);
		return convertView;
	}

	private View getBodyView(Item item, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_choose_item, parent,
					false);
			holder = new ViewHolder();
			holder.ivBrand = (ImageView) convertView
					.findViewById(R.id.iv_brand);
			holder.tvBrand = (TextView) convertView
					.findViewById(R.id.tv_brand);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvBrand.setText(item.text);
		ImageLoaderUtil.displayBrandImage(item.logo, holder.ivBrand);
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay 2 to cover the type values ITEM (0) and SECTION (1).
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == Item.SECTION;
	}

	@Override
	public Item[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// A section index past the end is clamped to the last section; in the example, section 5
		// gives position 3.
		if (section >= sections.length) {
			section = sections.length - 1;
		}
		return sections[section].listPosition;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions past the end are clamped to the last item; in the example, position 4 returns
		// section 1.
		if (position >= getCount()) {
			position = getCount() - 1;
		}
		return getItem(position).sectionPosition;
	}

	/**
	 * Section headers leave logo null and brandId 0; only body items get a logo and brand id.
	 */
	public class Item {
		public static final int ITEM = 0;
		public static final int SECTION = 1;

		public final int type;
		public final String text;
		public String logo;
		public int brandId;
		public int sectionPosition;
		public int listPosition;

		public Item(String text, String logo, int brandId, int sectionPosition, int listPosition) {
			this.type = ITEM;
			this.text = text;
			this.logo = logo;
			this.brandId = brandId;
			this.sectionPosition = sectionPosition;
			this.listPosition = listPosition;
		}

		public Item(String text,int sectionPosition, int listPosition) {
			this.type = SECTION;
			this.text = text;
			this.sectionPosition = sectionPosition;
			this.listPosition = listPosition;
		}
	}
}
