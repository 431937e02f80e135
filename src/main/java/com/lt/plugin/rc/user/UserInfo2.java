/*
 * Plain plugin model carrying four public, mutable string fields about a user.
 */
package com.lt.plugin.rc.user;

import com.lt.plugin.IPluginModel;

/**
 * @describe 额外的用户信息
 */

public class UserInfo2 implements IPluginModel {

    public String callVideoProfile;
    public String userAvatar;
    public String token;
    public String userName;

}
