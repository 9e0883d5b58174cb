/*
 * Holds a table of analytics event names as static strings and one entry point, stats, that
 * reports an event name to the TCAgent SDK. stats takes a Context and an event string, usually one
 * of these fields. It ignores null input and trims one trailing underscore. It then decides by the
 * text's prefix and by BaseApplication.loginSuccess() whether the event may be sent. Each event
 * that is sent goes to TCAgent.onEvent as "4_" followed by the event text. Apart from the field
 * values themselves, the class keeps no state between calls, so calls can come in any order.
 */
package com.selbetix.piaou.stats;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.utils.L;

/**
 * Only the field values matter at report time, not the field names. The names mostly mirror their
 * values, but some values add a "crm_" prefix, a trailing underscore, or punctuation the
 * identifier cannot hold. When editing a value, check its first characters against the prefix list
 * in stats, because that prefix decides whether the event can be sent before login.
 */
public class CommonStats {
    /**
     * These three values start with "App", which is one of the prefixes stats lets through
     * regardless of login state. They are therefore sent even when BaseApplication.loginSuccess()
     * is false, for example as "4_App启动". The check is a case-sensitive startsWith, so renaming a
     * value to begin with "app" would make it post-login only.
     */
    public static String App启动 = "App启动";
    public static String App安装 = "App安装";
    public static String App更新 = "App更新";
    /**
     * Values from here on are plain event names that equal their identifiers unless a comment says
     * otherwise. None of the values starting with 万里行 match a pre-login prefix, so stats sends
     * them only after BaseApplication.loginSuccess() returns true.
     */
    public static String 万里行_cell = "万里行_cell";
    public static String 万里行_列表 = "万里行_列表";
    public static String 万里行_历史活动_cell = "万里行_历史活动_cell";
    public static String 万里行_头条 = "万里行_头条";
    public static String 个人主页_作家详情 = "个人主页_作家详情";
    public static String 个人收益_保存到手机 = "个人收益_保存到手机";
    /**
     * Although this value contains 注册 and 登录, it starts with 个人注册. The startsWith checks in stats
     * test only the beginning of the string, so "个人注册_登录" is dropped before login. The same holds
     * for the next line.
     */
    public static String 个人注册_登录 = "个人注册_登录";
    public static String 个人注册_获取短信动态密码 = "个人注册_获取短信动态密码";
    public static String 个人资料_查看二维码 = "个人资料_查看二维码";
    public static String 互动消息_cell = "互动消息_cell";
    public static String 互动消息_全部已读 = "互动消息_全部已读";
    public static String 互动消息_历史消息 = "互动消息_历史消息";
    public static String 交易详情_个人主页 = "交易详情_个人主页";
    public static String 交易详情_商学院课程 = "交易详情_商学院课程";
    public static String 交易详情_报单详情 = "交易详情_报单详情";
    public static String 交易详情_活动详情 = "交易详情_活动详情";
    public static String 交易详情_甩单详情 = "交易详情_甩单详情";
    public static String 付款凭证_确认收款 = "付款凭证_确认收款";
    /**
     * Values starting with 你好票友 (this line through the 重新获取验证码 entry) match a pre-login prefix in
     * stats. They are reported as "4_你好票友_..." even while the user is not logged in.
     */
    public static String 你好票友_用户协议 = "你好票友_用户协议";
    public static String 你好票友_登录 = "你好票友_登录";
    public static String 你好票友_联系客服 = "你好票友_联系客服";
    public static String 你好票友_联系客服_立即致电 = "你好票友_联系客服_立即致电";
    public static String 你好票友_获取短信动态密码 = "你好票友_获取短信动态密码";
    public static String 你好票友_语音验证码 = "你好票友_语音验证码";
    public static String 你好票友_邀请码输入框 = "你好票友_邀请码输入框";
    public static String 你好票友_重新获取验证码 = "你好票友_重新获取验证码";
    /**
     * The value begins with "crm_", which the identifier does not show. stats therefore sees
     * "crm_修改客户信息_确定", which matches no pre-login prefix, and sends it only after login as
     * "4_crm_修改客户信息_确定".
     */
    public static String 修改客户信息_确定 = "crm_修改客户信息_确定";
    public static String 修改支付密码_开始修改 = "修改支付密码_开始修改";
    public static String 修改支付密码_确认修改 = "修改支付密码_确认修改";
    public static String 修改支付密码_语音验证码 = "修改支付密码_语音验证码";
    public static String 修改支付密码_验证 = "修改支付密码_验证";
    /**
     * These values start with 修改登录密码, not 登录, so the 登录 prefix rule in stats does not apply and
     * they are reported only after login.
     */
    public static String 修改登录密码_开始修改 = "修改登录密码_开始修改";
    public static String 修改登录密码_确认修改 = "修改登录密码_确认修改";
    public static String 修改登录密码_验证 = "修改登录密码_验证";
    public static String 修改资料_保存 = "修改资料_保存";
    public static String 修改资料_更换头像 = "修改资料_更换头像";
    /**
     * The value contains a "/" where the identifier has "_", so the reported name is
     * "4_公司名称/地址_保存".
     */
    public static String 公司名称_地址_保存 = "公司名称/地址_保存";
    public static String 公司注册_完善公司信息 = "公司注册_完善公司信息";
    /**
     * Like 个人注册, the 公司注册 values start with neither 注册 nor 登录 at position zero, so stats sends
     * them only once BaseApplication.loginSuccess() is true.
     */
    public static String 公司注册_登录 = "公司注册_登录";
    public static String 公司注册_获取短信动态密码 = "公司注册_获取短信动态密码";
    public static String 关于票友_版本更新_暂不更新 = "关于票友_版本更新_暂不更新";
    public static String 关于票友_版本更新_立即更新 = "关于票友_版本更新_立即更新";
    public static String 其他支付方式_微信支付 = "其他支付方式_微信支付";
    public static String 其他支付方式_微信支付_支付成功 = "其他支付方式_微信支付_支付成功";
    public static String 其他支付方式_支付宝支付 = "其他支付方式_支付宝支付";
    public static String 其他支付方式_支付宝支付_支付成功 = "其他支付方式_支付宝支付_支付成功";
    public static String 其他支付方式_票友钱包支付 = "其他支付方式_票友钱包支付";
    public static String 其他支付方式_票友钱包支付_支付成功 = "其他支付方式_票友钱包支付_支付成功";
    public static String 其他支付方式_绑定银行卡 = "其他支付方式_绑定银行卡";
    public static String 其他支付方式_绑定银行卡_完成 = "其他支付方式_绑定银行卡_完成";
    public static String 其他支付方式_设置支付密码 = "其他支付方式_设置支付密码";
    public static String 其他支付方式_银行卡支付 = "其他支付方式_银行卡支付";
    public static String 其他支付方式_银行卡支付_支付成功 = "其他支付方式_银行卡支付_支付成功";
    public static String 切换圈子_选择其它圈子 = "切换圈子_选择其它圈子";
    public static String 切换圈子_选择热门票友圈 = "切换圈子_选择热门票友圈";
    public static String 切换甩单浏览模式_展开 = "切换甩单浏览模式_展开";
    public static String 切换甩单浏览模式_折叠 = "切换甩单浏览模式_折叠";
    public static String 动态_更多 = "动态_更多";
    public static String 动态_第一条动态_关闭 = "动态_第一条动态_关闭";
    public static String 动态_第一条动态_发送 = "动态_第一条动态_发送";
    public static String 动态_钱包余额不足_其他支付方式_支付成功 = "动态_钱包余额不足_其他支付方式_支付成功";
    public static String 动态详情_头像 = "动态详情_头像";
    public static String 动态详情_评论列表_头像 = "动态详情_评论列表_头像";
    public static String 参与者列表_cell = "参与者列表_cell";
    public static String 发布专栏_完善信息_开始直播 = "发布专栏_完善信息_开始直播";
    public static String 发布专栏_完善信息_短视频提交 = "发布专栏_完善信息_短视频提交";
    public static String 发布专栏_开始直播 = "发布专栏_开始直播";
    public static String 发布专栏_扫码登录 = "发布专栏_扫码登录";
    public static String 发布专栏_立即录制 = "发布专栏_立即录制";
    public static String 发布专栏_立即录制_开始录制 = "发布专栏_立即录制_开始录制";
    public static String 发布专栏_立即录制_摄像头切换 = "发布专栏_立即录制_摄像头切换";
    public static String 发布专栏_立即录制_美颜 = "发布专栏_立即录制_美颜";
    public static String 发布专栏_立即录制_返回 = "发布专栏_立即录制_返回";
    public static String 发布专栏_立即录制_选择视频 = "发布专栏_立即录制_选择视频";
    public static String 发布专栏_编辑文章 = "发布专栏_编辑文章";
    public static String 发现_主按钮 = "发现_主按钮";
    public static String 发现_消息中心 = "发现_消息中心";
    public static String 发红包_塞钱进红包 = "发红包_塞钱进红包";
    public static String 发红包_支付成功 = "发红包_支付成功";
    public static String 商学院_主按钮 = "商学院_主按钮";
    public static String 商学院_创建直播 = "商学院_创建直播";
    public static String 商学院_发布专栏 = "商学院_发布专栏";
    public static String 商学院_消息中心 = "商学院_消息中心";
    public static String 商学院_顶部_年卡入口 = "商学院_顶部_年卡入口";
    public static String 商学院课程列表_图文 = "商学院课程列表_图文";
    public static String 商学院课程列表_直播 = "商学院课程列表_直播";
    public static String 商学院课程列表_视频课程 = "商学院课程列表_视频课程";
    public static String 图文详情_分享 = "图文详情_分享";
    public static String 图文详情_分享_微信好友 = "图文详情_分享_微信好友";
    public static String 图文详情_分享_朋友圈 = "图文详情_分享_朋友圈";
    public static String 图文详情_评论列表_点击头像 = "图文详情_评论列表_点击头像";
    public static String 图文详情_评论列表_长按头像回复 = "图文详情_评论列表_长按头像回复";
    public static String 图文详情_评论列表_长按消息删除 = "图文详情_评论列表_长按消息删除";
    public static String 大咖专属主页_分享 = "大咖专属主页_分享";
    public static String 大咖说_互动消息 = "大咖说_互动消息";
    public static String 大咖说_发布专栏 = "大咖说_发布专栏";
    public static String 大咖说_评论列表_头像 = "大咖说_评论列表_头像";
    public static String 天添益金服_crm = "天添益金服_crm";
    public static String 天添益金服_pjt = "天添益金服_pjt";
    public static String 好友_删除联系人 = "好友_删除联系人";
    public static String 好友_添加联系人 = "好友_添加联系人";
    public static String 好友请求_cell = "好友请求_cell";
    public static String 好友请求_同意 = "好友请求_同意";
    public static String 完善信息对话框_修改姓名 = "完善信息对话框_修改姓名";
    public static String 完善信息对话框_关闭 = "完善信息对话框_关闭";
    public static String 完善信息对话框_完成修改 = "完善信息对话框_完成修改";
    public static String 完善信息对话框_选择头像 = "完善信息对话框_选择头像";
    /**
     * Every 客户列表 and 客户详情 value carries the "crm_" prefix that its identifier omits. The reported
     * names are therefore "4_crm_...", and none of them pass the pre-login check.
     */
    public static String 客户列表_cell = "crm_客户列表_cell";
    public static String 客户列表_cell_电话 = "crm_客户列表_cell_电话";
    public static String 客户列表_历史记录按钮 = "crm_客户列表_历史记录按钮";
    public static String 客户列表_搜索按钮 = "crm_客户列表_搜索按钮";
    public static String 客户列表_最新按钮 = "crm_客户列表_最新按钮";
    /**
     * The value ends with "_". When it is passed to stats unchanged, the last underscore is
     * removed before sending, giving "4_crm_客户列表_状态面板". stats removes only the final character of
     * the string it receives, so a caller that appends more text after this value changes what
     * gets trimmed.
     */
    public static String 客户列表_状态面板_ = "crm_客户列表_状态面板_";
    public static String 客户列表_状态面板_展开 = "crm_客户列表_状态面板_展开";
    public static String 客户列表_状态面板_收起 = "crm_客户列表_状态面板_收起";
    public static String 客户详情_修改 = "crm_客户详情_修改";
    public static String 客户详情_新增 = "crm_客户详情_新增";
    public static String 客户详情_电话 = "crm_客户详情_电话";
    public static String 常见问题_打电话 = "常见问题_打电话";
    public static String 年卡详情_会员协议 = "年卡详情_会员协议";
    public static String 年卡详情_支付成功 = "年卡详情_支付成功";
    public static String 年卡详情_立即续费 = "年卡详情_立即续费";
    public static String 年卡详情_立即购买 = "年卡详情_立即购买";
    public static String 年卡详情_续费成功 = "年卡详情_续费成功";
    public static String 广场_点赞 = "广场_点赞";
    /**
     * The value uses a full-width comma between its two parts, unlike the underscore-only
     * identifier. The reported name keeps that comma exactly.
     */
    public static String 开通钱包_添加银行卡_开通钱包 = "开通钱包_添加银行卡，开通钱包";
    /**
     * Both values start with 忘记密码, a pre-login prefix in stats, so they are sent without a
     * logged-in user.
     */
    public static String 忘记密码_开始修改 = "忘记密码_开始修改";
    public static String 忘记密码_验证 = "忘记密码_验证";
    public static String 成员列表_搜索按钮_展开 = "成员列表_搜索按钮_展开";
    public static String 成员列表_搜索按钮_收起 = "成员列表_搜索按钮_收起";
    public static String 成员列表_选择城市_确定 = "成员列表_选择城市_确定";
    public static String 我的_个人资料 = "我的_个人资料";
    public static String 我的_主按钮 = "我的_主按钮";
    public static String 我的_分享名片 = "我的_分享名片";
    public static String 我的_已购课程 = "我的_已购课程";
    public static String 我的_开通钱包 = "我的_开通钱包";
    public static String 我的_查看二维码 = "我的_查看二维码";
    public static String 我的_消息中心 = "我的_消息中心";
    public static String 我的_点击登录 = "我的_点击登录";
    public static String 我的_绑定微信 = "我的_绑定微信";
    public static String 我的_进入用户详情 = "我的_进入用户详情";
    public static String 我的动态_删除 = "我的动态_删除";
    public static String 我的动态_查看点赞 = "我的动态_查看点赞";
    public static String 我的报单_交易评价 = "我的报单_交易评价";
    public static String 我的报单_产品介绍 = "我的报单_产品介绍";
    public static String 我的访客_cell = "我的访客_cell";
    public static String 我的访客_加好友 = "我的访客_加好友";
    public static String 我的评价_cell = "我的评价_cell";
    public static String 我的评价_删除 = "我的评价_删除";
    public static String 我要接单_完成接单 = "我要接单_完成接单";
    public static String 我要接单_开通钱包 = "我要接单_开通钱包";
    public static String 我要接单_确认接单 = "我要接单_确认接单";
    public static String 我要接单_贴现计算器 = "我要接单_贴现计算器";
    public static String 手机联系人_加好友 = "手机联系人_加好友";
    public static String 手机联系人_用户详情 = "手机联系人_用户详情";
    public static String 手机联系人_短信邀请 = "手机联系人_短信邀请";
    public static String 打款总览_存为图片 = "打款总览_存为图片";
    /**
     * These start with 扫码登录, not 登录, so they fall outside the pre-login prefixes and are sent only
     * after login.
     */
    public static String 扫码登录_取消登录 = "扫码登录_取消登录";
    public static String 扫码登录_登录 = "扫码登录_登录";
    public static String 找人_cell = "找人_cell";
    public static String 找人_全国_区域 = "找人_全国_区域";
    public static String 找人_全国_区域_确定 = "找人_全国_区域_确定";
    public static String 找人_全国_标签 = "找人_全国_标签";
    public static String 找人_换一批 = "找人_换一批";
    public static String 找人_搜索 = "找人_搜索";
    public static String 找票友_搜索 = "找票友_搜索";
    public static String 找票友_搜索_确定 = "找票友_搜索_确定";
    public static String 报单列表_cell = "报单列表_cell";
    public static String 报单反馈_咨询客服 = "报单反馈_咨询客服";
    public static String 报单反馈_查看报单详情 = "报单反馈_查看报单详情";
    public static String 报单管理_右上角_资金产品 = "报单管理_右上角_资金产品";
    public static String 报单详情_我的报单 = "报单详情_我的报单";
    public static String 挂失票据查询_查询 = "挂失票据查询_查询";
    public static String 接单人列表_cell = "接单人列表_cell";
    public static String 接单管理_cell = "接单管理_cell";
    public static String 推荐用户 = "推荐用户";
    /**
     * The three 提示注册 values pass the pre-login check through their own prefix entry in stats. This
     * entry is separate from 注册, which would not match them because they start with 提示.
     */
    public static String 提示注册_取消 = "提示注册_取消";
    public static String 提示注册_微信快捷登录 = "提示注册_微信快捷登录";
    public static String 提示注册_确定 = "提示注册_确定";
    public static String 收款信息_保存到手机 = "收款信息_保存到手机";
    public static String 收款信息_修改信息 = "收款信息_修改信息";
    public static String 收款信息_提交 = "收款信息_提交";
    public static String 收款信息_搜索开户银行 = "收款信息_搜索开户银行";
    public static String 收藏_删除 = "收藏_删除";
    public static String 收藏_动态详情 = "收藏_动态详情";
    public static String 收藏_头像 = "收藏_头像";
    public static String 收藏_查看大图 = "收藏_查看大图";
    public static String 收藏_甩单详情 = "收藏_甩单详情";
    public static String 收藏_电话 = "收藏_电话";
    /**
     * Another value with a "crm_" prefix absent from its identifier. The reported name is
     * "4_crm_新增状态_确定", and it is sent only after login.
     */
    public static String 新增状态_确定 = "crm_新增状态_确定";
    public static String 新票友_同意 = "新票友_同意";
    public static String 更换手机号_确认更换 = "更换手机号_确认更换";
    public static String 更换手机号_语音验证码 = "更换手机号_语音验证码";
    public static String 更换手机号_验证 = "更换手机号_验证";
    public static String 条件查找_cell = "条件查找_cell";
    public static String 条件查找_区域 = "条件查找_区域";
    public static String 条件查找_区域_确定 = "条件查找_区域_确定";
    public static String 条件查找_标签 = "条件查找_标签";
    public static String 条件查找_标签_确定 = "条件查找_标签_确定";
    public static String 欢迎页_广告 = "欢迎页_广告";
    public static String 欢迎页_广告_资金产品 = "欢迎页_广告_资金产品";
    public static String 欢迎页_立即体验 = "欢迎页_立即体验";
    public static String 欢迎页_跳过 = "欢迎页_跳过";
    /**
     * Every value from here to the 邀请码输入框 entry starts with 注册, so stats reports them before
     * login. For example, "注册_成功" is sent as "4_注册_成功" whether or not
     * BaseApplication.loginSuccess() is true.
     */
    public static String 注册_下一步 = "注册_下一步";
    public static String 注册_填写基本信息_注册 = "注册_填写基本信息_注册";
    public static String 注册_填写基本信息_选择头像 = "注册_填写基本信息_选择头像";
    public static String 注册_完善资料_上传名片 = "注册_完善资料_上传名片";
    public static String 注册_完善资料_上传头像 = "注册_完善资料_上传头像";
    public static String 注册_完善资料_保存 = "注册_完善资料_保存";
    public static String 注册_完善资料_暂无名片 = "注册_完善资料_暂无名片";
    public static String 注册_实名认证 = "注册_实名认证";
    public static String 注册_成功 = "注册_成功";
    public static String 注册_登录 = "注册_登录";
    public static String 注册_票友使用协议 = "注册_票友使用协议";
    public static String 注册_邀请码输入框 = "注册_邀请码输入框";
    public static String 活动报名_上传图片 = "活动报名_上传图片";
    public static String 活动报名_提交报名信息 = "活动报名_提交报名信息";
    public static String 活动报名_支付成功 = "活动报名_支付成功";
    public static String 活动报名_钱包余额不足_其他支付方式 = "活动报名_钱包余额不足_其他支付方式";
    public static String 活动报名_钱包余额不足_其他支付方式_支付成功 = "活动报名_钱包余额不足_其他支付方式_支付成功";
    public static String 活动报名_钱包余额不足_算了 = "活动报名_钱包余额不足_算了";
    public static String 活动报名成功 = "活动报名成功";
    public static String 活动管理_cell = "活动管理_cell";
    public static String 活动管理_活动详情_cell = "活动管理_活动详情_cell";
    public static String 活动详情_分享 = "活动详情_分享";
    public static String 活动详情_参与者列表 = "活动详情_参与者列表";
    public static String 活动详情_取消签到 = "活动详情_取消签到";
    public static String 活动详情_地址导航 = "活动详情_地址导航";
    public static String 活动详情_地址导航_复制地址 = "活动详情_地址导航_复制地址";
    public static String 活动详情_地址导航_打开地图 = "活动详情_地址导航_打开地图";
    public static String 活动详情_客服电话 = "活动详情_客服电话";
    public static String 活动详情_扫码签到 = "活动详情_扫码签到";
    public static String 活动详情_报名 = "活动详情_报名";
    public static String 活动详情_报名成功_查看详情 = "活动详情_报名成功_查看详情";
    public static String 活动详情_确认签到 = "活动详情_确认签到";
    public static String 活动详情_邀请函 = "活动详情_邀请函";
    /**
     * The 浏览器 values, including the share targets, start with a pre-login prefix and are reported
     * in any login state.
     */
    public static String 浏览器_关闭 = "浏览器_关闭";
    public static String 浏览器_分享 = "浏览器_分享";
    public static String 浏览器_分享_QQ = "浏览器_分享_QQ";
    public static String 浏览器_分享_微信好友 = "浏览器_分享_微信好友";
    public static String 浏览器_分享_微信朋友圈 = "浏览器_分享_微信朋友圈";
    public static String 消息_主按钮 = "消息_主按钮";
    public static String 消息_全国票友 = "消息_全国票友";
    public static String 消息_加好友 = "消息_加好友";
    public static String 消息_好友请求 = "消息_好友请求";
    public static String 消息_扫一扫 = "消息_扫一扫";
    public static String 消息_新建群聊 = "消息_新建群聊";
    public static String 消息_消息中心 = "消息_消息中心";
    public static String 消息_甩单助手 = "消息_甩单助手";
    public static String 消息_票友助手 = "消息_票友助手";
    public static String 消息_票友助手封面 = "消息_票友助手封面";
    public static String 消息_系统消息 = "消息_系统消息";
    public static String 消息_聊天会话 = "消息_聊天会话";
    public static String 消息_聊天会话_群聊 = "消息_聊天会话_群聊";
    public static String 消息_通讯录 = "消息_通讯录";
    public static String 消息_附近票友 = "消息_附近票友";
    public static String 消息中心 = "消息中心";
    public static String 消息中心_互动消息 = "消息中心_互动消息";
    public static String 消息中心_在线咨询 = "消息中心_在线咨询";
    public static String 消息中心_电话咨询 = "消息中心_电话咨询";
    public static String 消息中心_系统消息 = "消息中心_系统消息";
    public static String 消息中心_联系客服 = "消息中心_联系客服";
    public static String 消息搜索_cell = "消息搜索_cell";
    public static String 消息搜索_预置条件_出票 = "消息搜索_预置条件_出票";
    public static String 消息搜索_预置条件_收票 = "消息搜索_预置条件_收票";
    public static String 版本更新_下载更新 = "版本更新_下载更新";
    public static String 版本更新对话框_取消 = "版本更新对话框_取消";
    public static String 版本更新对话框_立即更新 = "版本更新对话框_立即更新";
    public static String 用户反馈_提交 = "用户反馈_提交";
    public static String 用户详情_修改资料 = "用户详情_修改资料";
    public static String 用户详情_分享 = "用户详情_分享";
    public static String 用户详情_分享名片 = "用户详情_分享名片";
    public static String 用户详情_删除好友_取消 = "用户详情_删除好友_取消";
    public static String 用户详情_删除好友_确认 = "用户详情_删除好友_确认";
    public static String 用户详情_加好友 = "用户详情_加好友";
    public static String 用户详情_发消息 = "用户详情_发消息";
    public static String 用户详情_好友印象_新增印象 = "用户详情_好友印象_新增印象";
    public static String 用户详情_好友印象_查看更多 = "用户详情_好友印象_查看更多";
    public static String 用户详情_好友印象_点击标签 = "用户详情_好友印象_点击标签";
    public static String 用户详情_好友印象_确认新增 = "用户详情_好友印象_确认新增";
    public static String 用户详情_好友印象_赞 = "用户详情_好友印象_赞";
    public static String 用户详情_好友印象_赞赏 = "用户详情_好友印象_赞赏";
    public static String 用户详情_好友印象_赞赏_发送 = "用户详情_好友印象_赞赏_发送";
    public static String 用户详情_好友印象_踩 = "用户详情_好友印象_踩";
    public static String 用户详情_好友印象_钱包余额不足_其他支付方式 = "用户详情_好友印象_钱包余额不足_其他支付方式";
    public static String 用户详情_好友印象_钱包余额不足_其他支付方式_支付成功 = "用户详情_好友印象_钱包余额不足_其他支付方式_支付成功";
    public static String 用户详情_好友印象_钱包余额不足_算了 = "用户详情_好友印象_钱包余额不足_算了";
    public static String 用户详情_打电话 = "用户详情_打电话";
    public static String 用户详情_更多评价 = "用户详情_更多评价";
    public static String 用户详情_查看二维码 = "用户详情_查看二维码";
    public static String 用户详情_认证 = "用户详情_认证";
    public static String 甩单_cell = "甩单_cell";
    public static String 甩单_区域 = "甩单_区域";
    public static String 甩单_区域_确定 = "甩单_区域_确定";
    public static String 甩单_商学院 = "甩单_商学院";
    public static String 甩单_圈子 = "甩单_圈子";
    public static String 甩单_大咖 = "甩单_大咖";
    public static String 甩单_工具 = "甩单_工具";
    public static String 甩单_广告 = "甩单_广告";
    public static String 甩单_广告_专栏详情 = "甩单_广告_专栏详情";
    public static String 甩单_广告_大咖说 = "甩单_广告_大咖说";
    public static String 甩单_广告_资金产品 = "甩单_广告_资金产品";
    public static String 甩单_我要甩单 = "甩单_我要甩单";
    public static String 甩单_扫一扫 = "甩单_扫一扫";
    public static String 甩单_报单 = "甩单_报单";
    public static String 甩单_更多 = "甩单_更多";
    public static String 甩单_更多工具 = "甩单_更多工具";
    public static String 甩单_活动 = "甩单_活动";
    public static String 甩单_消息中心 = "甩单_消息中心";
    public static String 甩单_甩单过滤 = "甩单_甩单过滤";
    public static String 甩单_票据类型 = "甩单_票据类型";
    public static String 甩单_票据类型_确定 = "甩单_票据类型_确定";
    public static String 甩单_精选票 = "甩单_精选票";
    public static String 甩单_计算器 = "甩单_计算器";
    public static String 甩单_资讯 = "甩单_资讯";
    public static String 甩单_附近 = "甩单_附近";
    public static String 甩单助手_cell = "甩单助手_cell";
    public static String 甩单搜索_关键字搜索 = "甩单搜索_关键字搜索";
    public static String 甩单搜索_搜索历史 = "甩单搜索_搜索历史";
    public static String 甩单搜索_搜索城市 = "甩单搜索_搜索城市";
    public static String 甩单搜索_清除搜索历史 = "甩单搜索_清除搜索历史";
    public static String 甩单搜索_点击搜索建议 = "甩单搜索_点击搜索建议";
    public static String 甩单搜索_点击标签 = "甩单搜索_点击标签";
    public static String 甩单搜索_确定 = "甩单搜索_确定";
    public static String 甩单搜索结果_cell = "甩单搜索结果_cell";
    public static String 甩单时间限制提示框_不再提示 = "甩单时间限制提示框_不再提示";
    public static String 甩单时间限制提示框_我知道了 = "甩单时间限制提示框_我知道了";
    public static String 甩单管理_cell = "甩单管理_cell";
    public static String 甩单管理_cell_删除 = "甩单管理_cell_删除";
    public static String 甩单管理_cell_删除_确认删除 = "甩单管理_cell_删除_确认删除";
    public static String 甩单详情_价格 = "甩单详情_价格";
    public static String 甩单详情_修改 = "甩单详情_修改";
    public static String 甩单详情_删除 = "甩单详情_删除";
    public static String 甩单详情_删除_不删除 = "甩单详情_删除_不删除";
    public static String 甩单详情_删除_确认删除 = "甩单详情_删除_确认删除";
    public static String 甩单详情_取消收藏 = "甩单详情_取消收藏";
    public static String 甩单详情_彩蛋 = "甩单详情_彩蛋";
    public static String 甩单详情_接单人_点击底部甩单人电话 = "甩单详情_接单人_点击底部甩单人电话";
    public static String 甩单详情_接单人_点击甩单人头像 = "甩单详情_接单人_点击甩单人头像";
    public static String 甩单详情_接单人列表 = "甩单详情_接单人列表";
    public static String 甩单详情_接单人同意合作_已绑银行卡支付 = "甩单详情_接单人同意合作_已绑银行卡支付";
    public static String 甩单详情_接单人同意合作_已绑银行卡支付_支付成功 = "甩单详情_接单人同意合作_已绑银行卡支付_支付成功";
    public static String 甩单详情_接单人同意合作_支付宝支付 = "甩单详情_接单人同意合作_支付宝支付";
    public static String 甩单详情_接单人同意合作_钱包余额支付_支付成功 = "甩单详情_接单人同意合作_钱包余额支付_支付成功";
    public static String 甩单详情_接单人同意合作_银行卡绑定信息界面并支付 = "甩单详情_接单人同意合作_银行卡绑定信息界面并支付";
    public static String 甩单详情_接单人同意合作_银行卡绑定信息界面并支付_下一步_支付成功 = "甩单详情_接单人同意合作_银行卡绑定信息界面并支付_下一步_支付成功";
    public static String 甩单详情_接单人头像 = "甩单详情_接单人头像";
    public static String 甩单详情_接单人放弃接单 = "甩单详情_接单人放弃接单";
    public static String 甩单详情_接单人放弃接单_不放弃 = "甩单详情_接单人放弃接单_不放弃";
    public static String 甩单详情_接单人放弃接单_确认放弃 = "甩单详情_接单人放弃接单_确认放弃";
    public static String 甩单详情_接单人线下交易失败 = "甩单详情_接单人线下交易失败";
    public static String 甩单详情_接单人线下交易失败_确认失败 = "甩单详情_接单人线下交易失败_确认失败";
    public static String 甩单详情_接单人线下交易成功 = "甩单详情_接单人线下交易成功";
    public static String 甩单详情_接单人线下交易成功_确认成功并支付佣金 = "甩单详情_接单人线下交易成功_确认成功并支付佣金";
    public static String 甩单详情_推荐接单人_cell = "甩单详情_推荐接单人_cell";
    public static String 甩单详情_推荐接单人_接单人详情_头像 = "甩单详情_推荐接单人_接单人详情_头像";
    public static String 甩单详情_推荐接单人_接单人详情_电话 = "甩单详情_推荐接单人_接单人详情_电话";
    public static String 甩单详情_推荐接单人_电话 = "甩单详情_推荐接单人_电话";
    public static String 甩单详情_收藏 = "甩单详情_收藏";
    public static String 甩单详情_时间 = "甩单详情_时间";
    public static String 甩单详情_查看票面 = "甩单详情_查看票面";
    public static String 甩单详情_滑动 = "甩单详情_滑动";
    public static String 甩单详情_甩单人_交易失败_重新甩单 = "甩单详情_甩单人_交易失败_重新甩单";
    public static String 甩单详情_甩单人_催款 = "甩单详情_甩单人_催款";
    public static String 甩单详情_甩单人_同意合作 = "甩单详情_甩单人_同意合作";
    public static String 甩单详情_甩单人_同意合作_确认合作 = "甩单详情_甩单人_同意合作_确认合作";
    public static String 甩单详情_甩单人_点击cell接单人电话 = "甩单详情_甩单人_点击cell接单人电话";
    public static String 甩单详情_甩单人头像 = "甩单详情_甩单人头像";
    public static String 甩单详情_甩单人线下交易失败 = "甩单详情_甩单人线下交易失败";
    public static String 甩单详情_甩单人线下交易成功 = "甩单详情_甩单人线下交易成功";
    public static String 甩单详情_票友首页_开通钱包 = "甩单详情_票友首页_开通钱包";
    public static String 甩单详情_票友首页_暂不开通 = "甩单详情_票友首页_暂不开通";
    public static String 甩单详情_票友首页_查看其他甩单 = "甩单详情_票友首页_查看其他甩单";
    public static String 甩单详情_票友首页_确认冻结佣金 = "甩单详情_票友首页_确认冻结佣金";
    public static String 甩单详情_票友首页_立即接单 = "甩单详情_票友首页_立即接单";
    public static String 甩单详情_票友首页_立即认证 = "甩单详情_票友首页_立即认证";
    public static String 甩单详情_票友首页_联系甩单人 = "甩单详情_票友首页_联系甩单人";
    public static String 甩单详情_票友首页_诚意佣金提示 = "甩单详情_票友首页_诚意佣金提示";
    public static String 甩单详情_票友首页_进入详情查看 = "甩单详情_票友首页_进入详情查看";
    public static String 甩单详情_票友首页_钱包余额不足_其他支付方式 = "甩单详情_票友首页_钱包余额不足_其他支付方式";
    public static String 甩单详情_票友首页_钱包余额不足_其他支付方式_支付成功 = "甩单详情_票友首页_钱包余额不足_其他支付方式_支付成功";
    public static String 甩单详情_票友首页_钱包余额不足_算了 = "甩单详情_票友首页_钱包余额不足_算了";
    public static String 甩单详情_票友首页_钱包余额支付_支付成功 = "甩单详情_票友首页_钱包余额支付_支付成功";
    public static String 甩单详情_联系甩的人 = "甩单详情_联系甩的人";
    public static String 甩单详情_计算器 = "甩单详情_计算器";
    public static String 甩单详情_返佣 = "甩单详情_返佣";
    public static String 甩单详情分享 = "甩单详情分享";
    public static String 甩单详情分享_微信好友 = "甩单详情分享_微信好友";
    public static String 甩单详情分享_微信朋友圈 = "甩单详情分享_微信朋友圈";
    public static String 甩单过滤_交易城市 = "甩单过滤_交易城市";
    /**
     * The value contains "/" between 电票 and 纸票, which the identifier replaces with "_". The
     * reported name is "4_甩单过滤_电票/纸票".
     */
    public static String 甩单过滤_电票_纸票 = "甩单过滤_电票/纸票";
    public static String 甩单过滤_确认 = "甩单过滤_确认";
    public static String 甩单过滤_票据类型 = "甩单过滤_票据类型";
    public static String 甩单过滤_票面金额 = "甩单过滤_票面金额";
    public static String 申请加群_cell = "申请加群_cell";
    public static String 申请加群_同意 = "申请加群_同意";
    public static String 申请加群_拒绝 = "申请加群_拒绝";
    /**
     * All five 登录 values match the 登录 prefix, the first one stats tests, so they are reported
     * before login.
     */
    public static String 登录_个人注册 = "登录_个人注册";
    public static String 登录_公司注册 = "登录_公司注册";
    public static String 登录_忘记密码 = "登录_忘记密码";
    public static String 登录_注册 = "登录_注册";
    public static String 登录_登录 = "登录_登录";
    public static String 直播_主播_AT = "直播_主播_AT";
    public static String 直播_主播_分享 = "直播_主播_分享";
    public static String 直播_主播_切换摄像头 = "直播_主播_切换摄像头";
    public static String 直播_主播_更多 = "直播_主播_更多";
    public static String 直播_主播_更多_分享 = "直播_主播_更多_分享";
    public static String 直播_主播_禁言 = "直播_主播_禁言";
    public static String 直播_主播_美颜 = "直播_主播_美颜";
    public static String 直播_主播_返回 = "直播_主播_返回";
    public static String 直播_观众_AT = "直播_观众_AT";
    public static String 直播_观众_打赏 = "直播_观众_打赏";
    public static String 直播_观众_更多 = "直播_观众_更多";
    public static String 直播_观众_更多_分享 = "直播_观众_更多_分享";
    public static String 直播_观众_点赞 = "直播_观众_点赞";
    public static String 直播_观众_返回 = "直播_观众_返回";
    public static String 直播观众_用户主页 = "直播观众_用户主页";
    public static String 票友_主按钮 = "票友_主按钮";
    public static String 票友助手_专栏详情 = "票友助手_专栏详情";
    public static String 票友助手_个人主页 = "票友助手_个人主页";
    public static String 票友助手_名片认证 = "票友助手_名片认证";
    public static String 票友助手_商学院 = "票友助手_商学院";
    public static String 票友助手_在线咨询 = "票友助手_在线咨询";
    public static String 票友助手_大咖说 = "票友助手_大咖说";
    public static String 票友助手_执照认证 = "票友助手_执照认证";
    public static String 票友助手_报单详情 = "票友助手_报单详情";
    public static String 票友助手_查看详情 = "票友助手_查看详情";
    public static String 票友助手_活动管理_活动详情 = "票友助手_活动管理_活动详情";
    public static String 票友助手_甩单详情 = "票友助手_甩单详情";
    public static String 票友助手_电话咨询 = "票友助手_电话咨询";
    public static String 票友助手_直播 = "票友助手_直播";
    public static String 票友助手_联系客服 = "票友助手_联系客服";
    public static String 票友助手_课程详情 = "票友助手_课程详情";
    public static String 票友助手_资讯列表 = "票友助手_资讯列表";
    public static String 票友助手_身份认证 = "票友助手_身份认证";
    public static String 票友助手_邀请接单 = "票友助手_邀请接单";
    public static String 票友助手_钱包 = "票友助手_钱包";
    public static String 票友助手_首页报单 = "票友助手_首页报单";
    public static String 票友圈_cell_加好友 = "票友圈_cell_加好友";
    public static String 票友圈_cell_头像 = "票友圈_cell_头像";
    public static String 票友圈_互动消息 = "票友圈_互动消息";
    public static String 票友圈_发动态_广告 = "票友圈_发动态_广告";
    public static String 票友圈_发动态_报价 = "票友圈_发动态_报价";
    public static String 票友圈_发动态_询价 = "票友圈_发动态_询价";
    public static String 票友圈_发动态_闲聊 = "票友圈_发动态_闲聊";
    public static String 票友圈_广场 = "票友圈_广场";
    public static String 票友圈_甩单 = "票友圈_甩单";
    public static String 票友圈_选择分类 = "票友圈_选择分类";
    public static String 票友圈_预置搜索条件_出票 = "票友圈_预置搜索条件_出票";
    public static String 票友圈_预置搜索条件_收票 = "票友圈_预置搜索条件_收票";
    public static String 红包预览_关闭 = "红包预览_关闭";
    public static String 红包预览_拆红包 = "红包预览_拆红包";
    public static String 红包预览_查看领取详情 = "红包预览_查看领取详情";
    /**
     * Values starting with 绑定手机号码 are on the pre-login list in stats. All seven here, including
     * the 联系客服_立即致电 one, are sent without a logged-in user.
     */
    public static String 绑定手机号码_用户协议 = "绑定手机号码_用户协议";
    public static String 绑定手机号码_立即绑定 = "绑定手机号码_立即绑定";
    public static String 绑定手机号码_联系客服 = "绑定手机号码_联系客服";
    public static String 绑定手机号码_联系客服_立即致电 = "绑定手机号码_联系客服_立即致电";
    public static String 绑定手机号码_获取短信动态密码 = "绑定手机号码_获取短信动态密码";
    public static String 绑定手机号码_语音验证码 = "绑定手机号码_语音验证码";
    public static String 绑定手机号码_邀请码输入框 = "绑定手机号码_邀请码输入框";
    public static String 绑定银行卡_立即绑定 = "绑定银行卡_立即绑定";
    public static String 绑定银行卡_立即绑定_绑卡成功 = "绑定银行卡_立即绑定_绑卡成功";
    public static String 编辑公告_发布 = "编辑公告_发布";
    public static String 编辑动态_发送 = "编辑动态_发送";
    public static String 编辑动态_取消分享 = "编辑动态_取消分享";
    public static String 编辑甩单_上传票面 = "编辑甩单_上传票面";
    public static String 编辑甩单_提交 = "编辑甩单_提交";
    public static String 编辑甩单_提交按钮 = "编辑甩单_提交按钮";
    public static String 编辑甩单_没有票面 = "编辑甩单_没有票面";
    public static String 编辑短语_删除 = "编辑短语_删除";
    public static String 编辑短语_新增 = "编辑短语_新增";
    public static String 编辑短语_长按复制 = "编辑短语_长按复制";
    public static String 编辑短语_长按复制并删除 = "编辑短语_长按复制并删除";
    public static String 群成员列表_cell = "群成员列表_cell";
    public static String 群聊_cell = "群聊_cell";
    public static String 聊天_功能面板_呼叫好友 = "聊天_功能面板_呼叫好友";
    public static String 聊天_功能面板_拍照 = "聊天_功能面板_拍照";
    public static String 聊天_功能面板_短语 = "聊天_功能面板_短语";
    public static String 聊天_功能面板_红包 = "聊天_功能面板_红包";
    public static String 聊天_功能面板_计算器 = "聊天_功能面板_计算器";
    public static String 聊天_功能面板_选择图片 = "聊天_功能面板_选择图片";
    public static String 聊天_好友详情 = "聊天_好友详情";
    public static String 聊天_搜索 = "聊天_搜索";
    public static String 聊天_消息_拨打电话 = "聊天_消息_拨打电话";
    public static String 聊天_消息_用户头像 = "聊天_消息_用户头像";
    public static String 聊天_消息_长按头像AT = "聊天_消息_长按头像AT";
    public static String 聊天_消息内容_手机号_复制 = "聊天_消息内容_手机号_复制";
    public static String 聊天_消息内容_手机号_拨打 = "聊天_消息内容_手机号_拨打";
    public static String 聊天_消息内容_手机号_添加为新的联系人 = "聊天_消息内容_手机号_添加为新的联系人";
    public static String 聊天_消息内容_手机号_添加到现有联系人 = "聊天_消息内容_手机号_添加到现有联系人";
    public static String 聊天_添加好友 = "聊天_添加好友";
    public static String 聊天_添加好友_不在提示 = "聊天_添加好友_不在提示";
    public static String 聊天_申请加群 = "聊天_申请加群";
    public static String 聊天_群成员列表 = "聊天_群成员列表";
    public static String 聊天_聊天设置_单聊 = "聊天_聊天设置_单聊";
    public static String 聊天_聊天设置_群聊 = "聊天_聊天设置_群聊";
    public static String 聊天大图_发消息 = "聊天大图_发消息";
    public static String 聊天大图_取消收藏 = "聊天大图_取消收藏";
    public static String 聊天大图_收藏 = "聊天大图_收藏";
    public static String 聊天大图_滑动 = "聊天大图_滑动";
    public static String 聊天大图_电话 = "聊天大图_电话";
    public static String 聊天设置_删除好友 = "聊天设置_删除好友";
    public static String 聊天设置_删除好友_取消 = "聊天设置_删除好友_取消";
    public static String 聊天设置_删除好友_确认 = "聊天设置_删除好友_确认";
    public static String 聊天设置_所在城市 = "聊天设置_所在城市";
    public static String 聊天设置_手机号码 = "聊天设置_手机号码";
    public static String 聊天设置_消息免打扰 = "聊天设置_消息免打扰";
    public static String 聊天设置_添加备注 = "聊天设置_添加备注";
    public static String 聊天设置_用户详情 = "聊天设置_用户详情";
    public static String 聊天设置_编辑公告 = "聊天设置_编辑公告";
    public static String 聊天设置_群二维码 = "聊天设置_群二维码";
    public static String 聊天设置_群成员列表 = "聊天设置_群成员列表";
    /**
     * Unlike its identifier, the value ends with "_". When passed unchanged, stats trims it and
     * sends "4_聊天设置_聊天显示手机号". Any text appended to it before the call shifts which character is
     * trimmed.
     */
    public static String 聊天设置_聊天显示手机号 = "聊天设置_聊天显示手机号_";
    public static String 聊天设置_聊天背景 = "聊天设置_聊天背景";
    public static String 聊天设置_退出群聊 = "聊天设置_退出群聊";
    public static String 聊天设置_退出群聊_取消 = "聊天设置_退出群聊_取消";
    public static String 聊天设置_退出群聊_确认 = "聊天设置_退出群聊_确认";
    public static String 聊天设置_邀请微信好友 = "聊天设置_邀请微信好友";
    public static String 背书信息_复制文字 = "背书信息_复制文字";
    public static String 背书信息_存为图片 = "背书信息_存为图片";
    /**
     * This value matches none of the pre-login prefixes, so stats drops it whenever
     * BaseApplication.loginSuccess() returns false.
     */
    public static String 自动重连环信聊天服务器 = "自动重连环信聊天服务器";
    public static String 行号查询_搜索历史 = "行号查询_搜索历史";
    public static String 行号查询_清除搜索历史 = "行号查询_清除搜索历史";
    public static String 行号查询_点击查询结果 = "行号查询_点击查询结果";
    public static String 行号查询_点击查询结果_复制 = "行号查询_点击查询结果_复制";
    public static String 计算器_支付提示_去支付 = "计算器_支付提示_去支付";
    public static String 计算器_支付提示_取消 = "计算器_支付提示_取消";
    public static String 计算器购买_支付成功 = "计算器购买_支付成功";
    public static String 计算器购买_立即购买 = "计算器购买_立即购买";
    public static String 认证_名片认证_提交审核 = "认证_名片认证_提交审核";
    public static String 认证_名片认证_提交审核_确认提交 = "认证_名片认证_提交审核_确认提交";
    public static String 认证_名片认证_重新认证 = "认证_名片认证_重新认证";
    public static String 认证_机构认证_提交审核 = "认证_机构认证_提交审核";
    public static String 认证_机构认证_提交审核_确认提交 = "认证_机构认证_提交审核_确认提交";
    public static String 认证_机构认证_重新认证 = "认证_机构认证_重新认证";
    public static String 认证_身份认证_在线认证_提交审核 = "认证_身份认证_在线认证_提交审核";
    public static String 认证_身份认证_提交审核 = "认证_身份认证_提交审核";
    public static String 认证_身份认证_提交审核_确认提交 = "认证_身份认证_提交审核_确认提交";
    public static String 设置_开通钱包 = "设置_开通钱包";
    public static String 设置支付密码 = "设置支付密码";
    public static String 设置支付密码_下一步 = "设置支付密码_下一步";
    public static String 设置钱包密码_上一步 = "设置钱包密码_上一步";
    public static String 设置钱包密码_取消 = "设置钱包密码_取消";
    public static String 设置钱包密码_成功 = "设置钱包密码_成功";
    public static String 评价交易_立即发表 = "评价交易_立即发表";
    public static String 课程详情_付费章节购买提示对话框 = "课程详情_付费章节购买提示对话框";
    public static String 课程详情_分享 = "课程详情_分享";
    public static String 课程详情_分享_微信好友 = "课程详情_分享_微信好友";
    public static String 课程详情_分享_朋友圈 = "课程详情_分享_朋友圈";
    public static String 课程详情_支付成功 = "课程详情_支付成功";
    public static String 课程详情_立即购买 = "课程详情_立即购买";
    public static String 课程详情_评论列表_点击头像 = "课程详情_评论列表_点击头像";
    public static String 课程详情_评论列表_长按头像回复 = "课程详情_评论列表_长按头像回复";
    public static String 课程详情_评论列表_长按消息删除 = "课程详情_评论列表_长按消息删除";
    public static String 课程详情_试看结束提示对话框 = "课程详情_试看结束提示对话框";
    public static String 课程详情_试看结束提示对话框_立即购买 = "课程详情_试看结束提示对话框_立即购买";
    public static String 课程详情_进入群聊 = "课程详情_进入群聊";
    public static String 课程详情_进入群聊_选择群 = "课程详情_进入群聊_选择群";
    public static String 课程详情_钱包余额不足_其他支付方式 = "课程详情_钱包余额不足_其他支付方式";
    public static String 课程详情_钱包余额不足_其他支付方式_支付成功 = "课程详情_钱包余额不足_其他支付方式_支付成功";
    public static String 贴现计算器_分享 = "贴现计算器_分享";
    public static String 贴现计算器_计算 = "贴现计算器_计算";
    public static String 资讯_主按钮 = "资讯_主按钮";
    public static String 资讯_列表 = "资讯_列表";
    public static String 资讯_右上角_分享 = "资讯_右上角_分享";
    public static String 资讯_头条 = "资讯_头条";
    public static String 资讯_更多 = "资讯_更多";
    public static String 资金产品_右上角_报单管理 = "资金产品_右上角_报单管理";
    public static String 资金产品_在线咨询 = "资金产品_在线咨询";
    public static String 资金产品_招商广告 = "资金产品_招商广告";
    public static String 资金产品_招商广告_关闭 = "资金产品_招商广告_关闭";
    public static String 资金产品_电话咨询 = "资金产品_电话咨询";
    public static String 资金产品列表_cell = "资金产品列表_cell";
    public static String 资金产品详情_分享 = "资金产品详情_分享";
    public static String 资金产品详情_立即报单 = "资金产品详情_立即报单";
    public static String 进入群聊_申请进入 = "进入群聊_申请进入";
    /**
     * Both 通知设置 values end with "_". Passed as they are, stats sends them without it, for example
     * "4_通知设置_关闭声音通知". They are sent only after login.
     */
    public static String 通知设置_关闭声音通知_ = "通知设置_关闭声音通知_";
    public static String 通知设置_关闭振动通知_ = "通知设置_关闭振动通知_";
    public static String 通讯录_cell = "通讯录_cell";
    public static String 通讯录_删除好友 = "通讯录_删除好友";
    public static String 通讯录_好友分组 = "通讯录_好友分组";
    public static String 通讯录_搜索 = "通讯录_搜索";
    public static String 通讯录_本地搜索_确定 = "通讯录_本地搜索_确定";
    public static String 通讯录_群聊 = "通讯录_群聊";
    public static String 通话评价 = "通话评价";
    public static String 通话评价_确认 = "通话评价_确认";
    public static String 通话评价_赞 = "通话评价_赞";
    public static String 通话评价_踩 = "通话评价_踩";
    public static String 邀请函_分享 = "邀请函_分享";
    public static String 邀请函_地址导航 = "邀请函_地址导航";
    public static String 邀请函_地址导航_复制地址 = "邀请函_地址导航_复制地址";
    public static String 邀请函_地址导航_打开地图 = "邀请函_地址导航_打开地图";
    public static String 邀请函_客服电话 = "邀请函_客服电话";
    public static String 邀请奖金_炫耀一下 = "邀请奖金_炫耀一下";
    public static String 邀请有奖_分享给微信好友 = "邀请有奖_分享给微信好友";
    public static String 邀请有奖_详细规则 = "邀请有奖_详细规则";
    public static String 邀请有奖_邀请奖金 = "邀请有奖_邀请奖金";
    public static String 邀请有奖_邀请记录 = "邀请有奖_邀请记录";
    public static String 邀请记录_继续邀请 = "邀请记录_继续邀请";
    /**
     * The value contains ASCII "VIP" but starts with 钱包, so it is a post-login event like the rest
     * of the 钱包 group.
     */
    public static String 钱包_VIP = "钱包_VIP";
    public static String 钱包_修改支付密码 = "钱包_修改支付密码";
    public static String 钱包_常见问题 = "钱包_常见问题";
    public static String 钱包_提现 = "钱包_提现";
    public static String 钱包_提现_其他银行绑定信息 = "钱包_提现_其他银行绑定信息";
    public static String 钱包_提现_提现 = "钱包_提现_提现";
    public static String 钱包_提现_提现_密码确认 = "钱包_提现_提现_密码确认";
    public static String 钱包_账单记录_cell = "钱包_账单记录_cell";
    public static String 钱包_银行卡 = "钱包_银行卡";
    public static String 钱包_银行卡_添加银行卡 = "钱包_银行卡_添加银行卡";
    public static String 钱包_银行卡_添加银行卡_密码确认 = "钱包_银行卡_添加银行卡_密码确认";
    public static String 钱包_银行卡_解绑银行卡 = "钱包_银行卡_解绑银行卡";
    public static String 附近_全国 = "附近_全国";
    public static String 附近_搜索 = "附近_搜索";
    public static String 附近_附近 = "附近_附近";
    public static String 附近的人_cell = "附近的人_cell";
    /**
     * The 首页 values start with none of the pre-login prefixes and are sent only after login.
     */
    public static String 首页_商学院_创建直播 = "首页_商学院_创建直播";
    public static String 首页_顶部_商学院 = "首页_顶部_商学院";
    public static String 首页_顶部_甩单 = "首页_顶部_甩单";
    public static String 首页_顶部_票友圈 = "首页_顶部_票友圈";
    public static String 首页_顶部_票友圈_省份过滤 = "首页_顶部_票友圈_省份过滤";
    public static String 验证钱包密码_取消 = "验证钱包密码_取消";
    /**
     * 忘记密码 appears here only after 验证钱包密码_. The startsWith test in stats does not match it, so
     * this event, unlike the 忘记密码 entries, is sent only after login.
     */
    public static String 验证钱包密码_忘记密码 = "验证钱包密码_忘记密码";

    /**
     * Reports one event by name. It returns without doing anything when context or event is null,
     * or when the event is not on the pre-login prefix list and BaseApplication.loginSuccess() is
     * false. Otherwise it calls TCAgent.onEvent with "4_" prepended and then passes the unprefixed
     * name to L.d. It returns nothing and never throws from the SDK call, so callers cannot tell
     * whether the event was sent.
     */
    public static void stats(Context context, String event) {
        // A null Context or event ends the call silently. Nothing is passed to TCAgent or L.d in
        // that case, so a null field value is simply not reported.
        if (context == null || event == null) {
            return;
        }
        // Only one trailing underscore is removed. For example, "crm_客户列表_状态面板_" becomes
        // "crm_客户列表_状态面板", while a name ending in "__" keeps one underscore. The trimmed value is
        // what both the prefix check and the sent name use.
        if (event.endsWith("_")) {
            event = event.substring(0, event.length() - 1);
        }
        // Before login, only events from login/registration related pages are reported
        if (event.startsWith("登录") || event.startsWith("注册") || event.startsWith("忘记密码") || event.startsWith("你好票友") || event.startsWith("浏览器")
                || event.startsWith("提示注册") || event.startsWith("绑定手机号码") || event.startsWith("App") || BaseApplication.loginSuccess()) {
            // Any Throwable from TCAgent.onEvent is caught here, including Errors, so a failure
            // inside the SDK does not reach the caller that recorded the event.
            try {
                // The "4_" prefix is added only at this point. The prefix checks above run on the
                // bare name, and L.d below receives the name without it. For example, "登录_登录" is
                // sent to TCAgent as "4_登录_登录".
                TCAgent.onEvent(context, "4_" + event);
            } catch (Throwable e) {
                // On failure, the stack trace is printed and the message is passed to L.d with the
                // 打点错误 label. The method then continues to the next statement rather than
                // returning.
                e.printStackTrace();
                L.d("打点错误：" + e.getMessage());
            }
            // This runs for every event that passed the prefix or login check, including ones
            // whose onEvent call just threw. A failed send therefore produces both the error
            // message and this line.
            L.d("打点：" + event);
        }
    }
}
