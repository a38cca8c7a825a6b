/*
 * Shows the signed-in user's profile tab. The view is inflated once and cached, and every onResume
 * re-runs initView. initView loads the user's UserInfo row from the local database and fills in
 * name, id text, avatar, verification status and VIP badge. It then asks the server for the three
 * latest event photos to fill the albums row. When no local row exists, it shows a toast and opens
 * GuideActivity.
 */
package com.jalvanor.car.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvanor.car.CustomApplication;
import com.jalvanor.car.R;
import com.jalvanor.car.activity.GuideActivity;
import com.jalvanor.car.common.FragmentHead;
import com.jalvanor.car.common.LocalUserInfo;
import com.jalvanor.car.common.Navigation;
import com.jalvanor.car.common.net.ApiClient;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.orm.DaoSession;
import com.jalvanor.car.orm.UserInfo;
import com.jalvanor.car.widget.AltUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenter extends Fragment {
    private View fragmentView;
    private ImageView ivVip;
    private TextView tvAuthStatus;
    LocalUserInfo lui;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.user_center, container, false);
            FragmentHead head = new FragmentHead(fragmentView, "用户中心");
            head.initHead(false);
        }
        // Same caching as the message tab: the kept view is detached from its previous parent
        // before it is returned.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume shows values that changed while other screens were in front.
        initView();
    }

    private void initView() {
        final RelativeLayout rlAlbums = (RelativeLayout) fragmentView.findViewById(R.id.rl_albums);
        // Indexed 0 to 2 to match Last1 to Last3 in the server response.
        final ImageView[] imageViews = new ImageView[]{
                (ImageView) fragmentView.findViewById(R.id.iv_albums1),
                (ImageView) fragmentView.findViewById(R.id.iv_albums2),
                (ImageView) fragmentView.findViewById(R.id.iv_albums3)
        };

        ivVip = (ImageView) fragmentView.findViewById(R.id.iv_vip);

        // Listeners are set again on every resume, and each call replaces the one set before.
        fragmentView.findViewById(R.id.rl_user_info).setOnClickListener(onClickView);
        fragmentView.findViewById(R.id.rl_albums).setOnClickListener(onClickView);
        fragmentView.findViewById(R.id.rl_auth).setOnClickListener(onClickView);
        fragmentView.findViewById(R.id.rl_carevent_history).setOnClickListener(onClickView);
        fragmentView.findViewById(R.id.rl_lines).setOnClickListener(onClickView);
        fragmentView.findViewById(R.id.rl_base_setting).setOnClickListener(onClickView);
        fragmentView.findViewById(R.id.rl_about).setOnClickListener(onClickView);
        tvAuthStatus = (TextView) fragmentView.findViewById(R.id.tv_auth_status);

        lui = LocalUserInfo.form(getActivity());
        DaoSession daoSession = CustomApplication.getDaoSession();
        final UserInfo userInfo = daoSession.getUserInfoDao().load(lui.getUserId());

        // Nothing below can be filled without the row, so the method stops here and the albums
        // request is never sent.
        if (userInfo == null) {
            Toast.makeText(getActivity(), "无法获取用户信息,请重新登陆!", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getActivity(), GuideActivity.class));
            return;
        }

        ((TextView) fragmentView.findViewById(R.id.tv_friend_detail_name)).setText(userInfo.getUserName());
        ((TextView) fragmentView.findViewById(R.id.user_center_tv_txh)).setText(userInfo.getOpenId() + "");
        ImageLoaderUtil.displayHeadImage(userInfo.getProfilePhoto(), (ImageView) fragmentView.findViewById(R.id.user_center_pic));
        tvAuthStatus.setText(userInfo.getVerifyStatus());
        ivVip.setVisibility(userInfo.getVerified() ? View.VISIBLE : View.GONE);

        // The request is asynchronous, and one is sent on each resume. The callback writes into
        // the views and array captured above.
        new ApiClient(getActivity()).getTop3Event(lui.getUserId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The first photo alone decides the row: if Last1EventPhoto is blank, the
                    // whole albums row is hidden and the other two keys are not read. Otherwise
                    // each image is shown or hidden on its own, so photos for slots 1 and 2 and an
                    // empty third leave two images.
                    if (StringUtils.isNotBlank(response.getString("Last1EventPhoto"))) {
                        rlAlbums.setVisibility(View.VISIBLE);
                        setAlbumsImg(response.getString("Last1EventPhoto"), imageViews[0]);
                        setAlbumsImg(response.getString("Last2EventPhoto"), imageViews[1]);
                        setAlbumsImg(response.getString("Last3EventPhoto"), imageViews[2]);
                    } else {
                        rlAlbums.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A missing key makes getString throw, which ends up here and leaves the
                    // albums row's visibility as it was.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Hides the image when the key is null or empty. Otherwise it shows the image and loads it
     * through ImageLoaderUtil.
     */
    private void setAlbumsImg(String key, ImageView ivEvent) {
        if (key != null && !"".equals(key)) {
            ivEvent.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(key, ivEvent);
        } else
            ivEvent.setVisibility(View.GONE);
    }

    /**
     * Shared by the rows wired in initView. Ids not listed in the switch do nothing.
     */
    private final View.OnClickListener onClickView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_user_info:
                    Navigation.goUserInfoEdit(getActivity());
                    break;
                case R.id.rl_albums:
                    // lui is assigned in initView, which runs on every resume before any click can
                    // arrive.
                    Navigation.goUserAlbums(getActivity(), lui.getUserId());
                    break;
                case R.id.rl_auth:
                    // Decides from the status text that initView set from getVerifyStatus. Only
                    // text equal to the literal compared here opens goAuth, and any other status
                    // shows a toast.
                    if ("未认证".equals(tvAuthStatus.getText().toString()))
                        Navigation.goAuth(getActivity());
                    else
                        AltUtil.showToast(getActivity(), "已经申请过认证!");
                    break;
                case R.id.rl_carevent_history:
                    Navigation.goCarEventHistory(getActivity());
                    break;
                case R.id.rl_lines:
                    Navigation.goLines(getActivity());
                    break;
                case R.id.rl_base_setting:
                    Navigation.goBaseSetting(getActivity());
                    break;
                case R.id.rl_about:
                    Navigation.goAbout(getActivity());
                    break;
            }
        }
    };
}
