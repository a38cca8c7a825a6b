/*
 * Flattens a list of friends into one adapter list where a header row comes before each run of
 * friends that share a first letter, so a pinned-section list view can show and pin those headers.
 * The constructor builds every row once through generateDataset. It stores all rows in the
 * ArrayAdapter and also keeps the header rows in a separate array. getView then picks a header or
 * friend layout from each row's type. Each row records its own list index and its section index,
 * which the SectionIndexer methods use to map between sections and positions.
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
import com.jalvanor.car.orm.Friend;
import com.jalvanor.car.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组显示好友列表的ArrayAdapter
 */
public class FriendListAdapter extends
		ArrayAdapter<FriendListAdapter.Item> implements
		PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {

    private LayoutInflater inflater;
    /**
     * Header rows only, in list order: entry i is section i, and its listPosition is where that
     * header sits in the adapter.
     */
    private Item[] sections;
    /**
     * Read only while the rows are built in the constructor, so later changes to this list do not
     * reach the adapter.
     */
    private List<Friend> friends;

    public FriendListAdapter(Context context, List<Friend> friends) {
        super(context, R.layout.friend_list);
        this.friends = friends;
        inflater = LayoutInflater.from(context);
        // Must run after friends is assigned, since it iterates that list and adds every row
        // through add.
        generateDataset();
    }

    /**
     * 此方法转换源数据为当前adapter中listView显示的格式
     */
    private void generateDataset() {
        ArrayList<Item> items = new ArrayList<Item>();
        String curSection = null;
        // sectionPos starts at -1 so the first header raises it to 0; pos counts every row,
        // headers included, and equals the adapter index of the next row added.
        int sectionPos = -1;
        int pos = 0;

        for (Friend friend : this.friends) {
            // A new header starts whenever the letter differs, ignoring case, from the previous
            // friend's letter, so a letter that comes back after another letter gets a second
            // header. For letters A, a, B the rows are header A(0), friend(1), friend(2), header
            // B(3), friend(4), and each header takes the casing of the first friend in its run.
            if (curSection == null || curSection.compareToIgnoreCase(friend.getLetter()) != 0) {
                sectionPos++;
                curSection = friend.getLetter();
                Item item = new Item(curSection, sectionPos, pos++);
                this.add(item);
                items.add(item);
            }
            this.add(new Item(friend, sectionPos, pos++));
        }
        // Copies the collected headers into the array that getSections returns; with no friends it
        // is empty.
        sections = new Item[items.size()];
        sections = items.toArray(sections);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are split by type; getItemViewType returns the same value, so a recycled
        // convertView always comes from a row of the same kind.
        Item item = getItem(position);
        if (item.type == Item.SECTION) {
            return getHeaderView(item.text, convertView, parent);
        } else {
            return getBodyView(item.friend, convertView, parent);
        }
    }

    private View getHeaderView(String text, View convertView,
            ViewGroup parent) {
        HeaderViewHolder holder = null;
        // The list view only passes back a view of this row's view type, so an existing tag here
        // is a HeaderViewHolder.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.friend_list_group_head, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.tv_friend_list_group_head);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.text.setText(text);
        return convertView;
    }
    
    private View getBodyView(Friend friend,  View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.friend_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.ivBrand = (ImageView) convertView.findViewById(R.id.iv_brand);
            viewHolder.tvNick = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvNick.setText(friend.getUserName());
        ImageLoaderUtil.displayHeadImage(friend.getProfilePhoto(), viewHolder.ivAvatar);
        ImageLoaderUtil.displayBrandImage(friend.getCarLogo(), viewHolder.ivBrand);
        // The badge is set on every bind, so a recycled row from a verified friend does not keep
        // showing it.
        viewHolder.ivVip.setVisibility(friend.getVerified() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Returns null for header rows, since those Items carry no friend.
     */
    public Friend getItemData(int position) {
        Item item = getItem(position);
        return item.friend;
    }

    @Override
    public int getItemViewType(int position) {
        // ITEM is 0 and SECTION is 1, which fits the range 0 to getViewTypeCount()-1 that the list
        // view requires.
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stay pinned at the top while scrolling.
        return viewType == Item.SECTION;
    }

    //以下三个方法实现了SectionIndexer功能
    @Override
    public Item[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // A section index past the end is clamped to the last section, so lookups beyond the last
        // letter land on the final header.
        if (section >= sections.length) {
            section = sections.length - 1;
        }
        return sections[section].listPosition;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the end are clamped to the last row, and that row's section is returned.
        if (position >= getCount()) {
            position = getCount() - 1;
        }
        return getItem(position).sectionPosition;
    }

    /*
     * 项信息类，用以保存一条项
     * 包括存储一个header信息
     * 和存储一个数据源中的一项
     */
    static class Item {
        public final static int ITEM = 0;
        public final static int SECTION = 1;

        public final int type;
        public final String text;
        public final Friend friend;
        /**
         * Zero-based section index of the row; a header holds its own section's index.
         */
        public int sectionPosition;
        /**
         * Adapter index of this row, taken from the running counter in generateDataset.
         */
        public int listPosition;

        public Item(String text, int sectionPosition, int listPosition) {
            this.type = SECTION;
            this.text = text;
            this.friend = null;
            this.sectionPosition = sectionPosition;
            this.listPosition = listPosition;
        }

        public Item(Friend friend, int sectionPosition, int listPosition) {
            this.type = ITEM;
            this.text = null;
            this.friend = friend;
            this.sectionPosition = sectionPosition;
            this.listPosition = listPosition;
        }
    }

    /**
     * Caches a friend row's child views so they are looked up once for each inflated view.
     */
    class ViewHolder {
        TextView tvCatalog;// 目录
        ImageView ivAvatar;// 头像
        ImageView ivBrand;
        TextView tvNick;// 昵称
        ImageView ivVip;
    }
    
    class HeaderViewHolder {
        TextView text;
        
    }
}
