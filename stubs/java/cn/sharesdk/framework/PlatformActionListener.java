/*
 * Stand-in for ShareSDK (MobTech's own repository and vendor jars, not served; sharing goes
 * through the WeChat/QQ apps and Mob's service): the listener a Platform reports a share to.
 * action is Platform.ACTION_SHARE.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
