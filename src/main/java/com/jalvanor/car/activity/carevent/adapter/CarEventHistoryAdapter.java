package com.jalvanor.car.activity.carevent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvanor.car.R;
import com.jalvanor.car.common.util.DateTimeUtil;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.jsonModel.CarEvent;

import org.apache.commons.lang3.StringUtils;

import java.util.Date;

/**
 * Rows of the user's own past car events, in the same row layout as CarEventAdapter. The events
 * are the user's own, so rows show no distances and the head opens nothing: a tap anywhere on a
 * row is the list's item click.
 */
public class CarEventHistoryAdapter extends ArrayAdapter<CarEvent> {

    private LayoutInflater layoutInflater;

    class ViewHolder {

        ImageView ivHeadImg;
        ImageView ivVip;
        ImageView ivBranImg;
        TextView tvAgeSex;
        TextView tvNickname;
        TextView tvContent;
        TextView tvFromAddr;
        TextView tvToAddr;
        TextView tvFromDistance;
        TextView tvToDistance;
        TextView tvTime;

        public ViewHolder(View view) {
            ivHeadImg = (ImageView) view.findViewById(R.id.iv_head);
            ivVip = (ImageView) view.findViewById(R.id.iv_vip);
            ivBranImg = (ImageView) view.findViewById(R.id.iv_brand);
            tvAgeSex = (TextView) view.findViewById(R.id.tv_age_sex);
            tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvFromAddr = (TextView) view.findViewById(R.id.tv_from_addr);
            tvToAddr = (TextView) view.findViewById(R.id.tv_to_addr);
            tvFromDistance = (TextView) view.findViewById(R.id.tv_from_distance);
            tvToDistance = (TextView) view.findViewById(R.id.tv_to_distance);
            tvTime = (TextView) view.findViewById(R.id.tv_time);

            view.setTag(this);
        }

        public void setValues(CarEvent carEvent) {
            if (StringUtils.isNotBlank(carEvent.getProfilePhoto()))
                ImageLoaderUtil.displayHeadImage(carEvent.getProfilePhoto(), ivHeadImg);

            ivVip.setVisibility(carEvent.isVerified() ? View.VISIBLE : View.GONE);

            tvNickname.setText(carEvent.getUserName());
            // Same badge rule as CarEventAdapter: gender 0 is the girl badge.
            tvAgeSex.setBackgroundResource(carEvent.getGender() == 0 ? R.drawable.friend_detail_gril : R.drawable.friend_detail_man);
            tvAgeSex.setText(String.valueOf(carEvent.getAge()));
            ImageLoaderUtil.displayBrandImage(carEvent.getCarLogo(), ivBranImg);
            tvContent.setText(carEvent.getMessage());
            tvFromAddr.setText(carEvent.getLocation());
            tvToAddr.setText(carEvent.getLocationTo());

            // Distances from the user to their own route say nothing here.
            tvFromDistance.setText("");
            tvToDistance.setText("");

            String departureTime = carEvent.getDepartureTime();
            // A blank departure time is shown as "每天" (every day), as in CarEventAdapter; a time
            // that does not parse is shown as it came.
            if (StringUtils.isBlank(departureTime)) {
                tvTime.setText("每天");
            } else {
                Date date = DateTimeUtil.strToDate(departureTime);
                tvTime.setText(date == null ? departureTime : DateTimeUtil.timeLogic2(date));
            }
        }
    }

    public CarEventHistoryAdapter(Context context) {
        // Resource 0 is passed because getView inflates its own layout.
        super(context, 0);
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.carevent_list_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setValues(getItem(position));

        return convertView;
    }
}
