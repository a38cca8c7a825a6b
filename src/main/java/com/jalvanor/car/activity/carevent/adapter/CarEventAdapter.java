/*
 * Binds each CarEvent in the list to a row view. getView inflates carevent_list_item only when no
 * recycled view is passed in. A ViewHolder kept in the view's tag caches the child lookups, so
 * setValues can refill a recycled row with the avatar, badge, nickname, age tag, brand logo,
 * message, both addresses, their straight-line distances from the stored user position, and the
 * departure time. The public onUserClickListener is read when each holder is built, so rows only
 * get a listener that was assigned before they were created.
 */
package com.jalvanor.car.activity.carevent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.jalvanor.car.R;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.util.DateTimeUtil;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.jsonModel.CarEvent;

import org.apache.commons.lang3.StringUtils;

public class CarEventAdapter extends ArrayAdapter<CarEvent> {

    private LayoutInflater layoutInflater;

    class ViewHolder {

        View view;
        ImageView ivHeadImg;
        ImageView ivVip;
        ImageView ivBrandImg;
        TextView tvAgeSex;
        TextView tvNickname;
        TextView tvContent;
        TextView tvFromAddr;
        TextView tvToAddr;
        TextView tvFromDistance;
        TextView tvToDistance;
        TextView tvTime;
        View tvClick;


        LocalUserInfo localUserInfo;
        CarEvent post;

        public ViewHolder(View view) {
            this.view = view;
            // Each holder reads the local user's stored position once; setValues uses it for the
            // distance fields.
            localUserInfo = LocalUserInfo.form(view.getContext());

            ivHeadImg = (ImageView) view.findViewById(R.id.iv_head);
            ivVip = (ImageView) view.findViewById(R.id.iv_vip);
            ivBrandImg = (ImageView) view.findViewById(R.id.iv_brand);
            tvAgeSex = (TextView) view.findViewById(R.id.tv_age_sex);
            tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvFromAddr = (TextView) view.findViewById(R.id.tv_from_addr);
            tvToAddr = (TextView) view.findViewById(R.id.tv_to_addr);
            tvFromDistance = (TextView) view.findViewById(R.id.tv_from_distance);
            tvToDistance = (TextView) view.findViewById(R.id.tv_to_distance);
            tvTime = (TextView) view.findViewById(R.id.tv_time);

            tvClick = view.findViewById(R.id.tv_click);
            // The listener is copied at construction, so assigning the adapter field later does
            // not reach rows that already exist.
            tvClick.setOnClickListener(onUserClickListener);

            // The tag is how getView gets this holder back when the view is recycled.
            view.setTag(this);
        }

        public void setValues(CarEvent post) {
            this.post = post;

            if (StringUtils.isNotBlank(post.getProfilePhoto()))
                ImageLoaderUtil.displayHeadImage(post.getProfilePhoto(), ivHeadImg);
            else
                ivHeadImg.setImageResource(R.drawable.user_center_headpic);

            ivVip.setVisibility(post.isVerified() ? View.VISIBLE : View.GONE);

            tvNickname.setText(post.getUserName());
            // A gender of 0 selects friend_detail_gril as the background; any other value selects
            // friend_detail_man.
            tvAgeSex.setBackgroundResource(post.getGender() == 0 ? R.drawable.friend_detail_gril : R.drawable.friend_detail_man);
            tvAgeSex.setText(String.valueOf(post.getAge()));
            ImageLoaderUtil.displayBrandImage(post.getCarLogo(), ivBrandImg);
            tvContent.setText(post.getMessage());
            tvFromAddr.setText(post.getLocation());
            tvToAddr.setText(post.getLocationTo());

            // Both distances are cleared first so a recycled row never keeps the previous event's
            // values, and they stay blank when no distance can be computed.
            tvFromDistance.setText("");
            tvToDistance.setText("");
            final LatLng uLoc = new LatLng(localUserInfo.getLatitude(), localUserInfo.getLongitude());
            // Distances are skipped unless both stored user coordinates are above zero, so an
            // unset (0, 0) position shows nothing.
            if (uLoc.latitude > 0 && uLoc.longitude > 0) {
                if (StringUtils.isNotBlank(post.getLatitude()) && StringUtils.isNotBlank(post.getLongitude())) {
                    LatLng fromLoc = new LatLng(Double.valueOf(post.getLatitude()), Double.valueOf(post.getLongitude()));
                    // calculateLineDistance returns metres, and dividing by 1000 gives kilometres.
                    // The "% 2.1f" format adds a leading space and one decimal, so 12345.6 m shows
                    // as " 12.3km". A non-numeric coordinate string makes Double.valueOf throw.
                    tvFromDistance.setText(String.format("% 2.1fkm", AMapUtils.calculateLineDistance(uLoc, fromLoc) / 1000));
                }

                if (StringUtils.isNotBlank(post.getLatitudeTo()) && StringUtils.isNotBlank(post.getLongitudeTo())) {
                    LatLng toLoc = new LatLng(Double.valueOf(post.getLatitudeTo()), Double.valueOf(post.getLongitudeTo()));
                    tvToDistance.setText(String.format("% 2.1fkm", AMapUtils.calculateLineDistance(uLoc, toLoc) / 1000));
                }
            }


            String departureTime = post.getDepartureTime();
            // A blank departure time shows the fixed label "每天" (every day); any other value is
            // formatted by DateTimeUtil.timeLogic2.
            if (StringUtils.isBlank(departureTime))
                tvTime.setText("每天");
            else
                tvTime.setText(DateTimeUtil.timeLogic2(departureTime));
        }
    }

    public CarEventAdapter(Context context) {
        // The resource id is 0 because getView inflates the row layout itself.
        super(context, 0);
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            convertView = layoutInflater.inflate(R.layout.carevent_list_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setValues(getItem(position));

        return convertView;
    }

    public View.OnClickListener onUserClickListener;

}
