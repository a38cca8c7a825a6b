package com.jalvanor.car.activity.dongtai;

/**
 * 发表搭车信息
 */
public class PostCarFriendMsgActivity {

}
