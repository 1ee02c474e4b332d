/*
 * Integer codes that tag event-bus messages inside the SDK, such as login, logout, payment and
 * bill results, and notices sent to the RN layer. Every value is distinct, so a receiver can
 * switch on it.
 */
package com.lorriria.sdk.contents;

public class EventBusContents {

    /**
     * Values are not contiguous: 1 and 8 are unassigned, and later codes jump in hex steps.
     */
    public static final int LOOPER_SDK_SING = 0x2;

    public static final int NOTIFY_SIGN = 0x3;

    /**
     * 退出系统（注销）
     */
    public static final int EXIT_SYS = 0x4;

    /**
     * PAY_SUCCESS (5) and BILL_SUCCESS (9) are separate codes, so a receiver must handle each one.
     */
    public static final int PAY_SUCCESS = 0x5;

    public static final int RELOAD = 0x6;

    public static final int LOGIN = 0x7;

    public static final int BILL_SUCCESS = 0x9;

    /**
     * This is a hex literal, so 0x10 is 16, not 10; the codes jump from 9 to 16 here, and 0x11
     * below is 17.
     */
    public static final int BILL_FAIL = 0x10;

    /**
     * 通知RN冷启动完成
     */
    public static final int EVENT_RN = 0x11;

    /**
     * 通知RN版本更新弹框
     */
    public static final int EVENT_UPDATE = 0x12;

    /**
     * 显示球
     */
    public static final int EVENT_SHOW_BALL = 0x13;

    /**
     * 重新登录
     */
    public static final int EVENT_RE_LOGIN = 0x20;

    /**
     * 进入个人信息界面
     */
    public static final int EVENT_GO_TO_PERSON_INFO = 0x21;

    /**
     * 进入主页面
     */
    public static final int EVENT_GO_TO_MAIN = 0x22;

    /**
     * H5界面，跳转成功推送
     */
    public static final int EVENT_GO_SUCCESS_PUSH = 0x23;

    /**
     * 支付成功之后的 消耗订单 结果通知
     */
    public static final int EVENT_CONSUME_BILL = 0x25;

    /**
     * 查询订单 结果通知
     */
    public static final int EVENT_INQUIRE_BILL = 0x26;

    /**
     * 查询订单 通知 去请求数据获取发货 显示 通知
     */
    public static final int EVENT_INQUIRE_OK = 0x27;

    /**
     * 通知 RN 新增红点
     */
    public static final int EVENT_MODO_PUSH_RED_DOT = 0x28;

    /**
     * 通知 RN 新增红点成功
     */
    public static final int EVENT_MODO_PUSH_RED_DOT_OK = 0x29;

    /**
     * 展示 ump
     */
    public static final int EVENT_SHOW_UMP = 0x60;
    /**
     * 任务数据更新
     */
    public static final int EVENT_UPDATE_TASK_DATA =0x30 ;// 通知RN更新数据


}
