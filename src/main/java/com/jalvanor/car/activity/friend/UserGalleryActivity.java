/*
 * Reuses the car-friend post list screen to show one user's posts, with its own caption and an
 * empty list setup.
 */
package com.jalvanor.car.activity.friend;

import android.os.Bundle;
import android.widget.ListView;

public class UserGalleryActivity extends CarFriendActivity {

    public static final String PARA_USER_ID = "userId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getCaption() {
        return "相册";
    }

    @Override
    protected void initPostListView(ListView listView) {

    }

    @Override
    protected void requestData() {
        // The user id comes from the userId extra, or 0 when it is absent; endPostId is passed as
        // the paging point.
        getApiClient().getUserCommunityPosts(getIntent().getLongExtra(PARA_USER_ID, 0),endPostId,reqResultlistener);
    }
}
