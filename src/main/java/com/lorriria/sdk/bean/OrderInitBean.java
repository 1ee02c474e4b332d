/*
 * Holds the JSON body of pay/order/init/rn, with the login token sent as a header. The constructor
 * is positional with 19 parameters, most of them strings, so swapping two arguments compiles
 * without error.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the order init.
 */
public class OrderInitBean {

    private String appId;
    private String token;
    private String orderNo;
    private String productId;
    private String userId;
    private String transactionId;
    private String channel;
    private String describe;
    private String amount;
    private String currency;
    private int productType;
    private String extra;
    /**
     * Boxed, so a null timestamp stays null instead of becoming 0.
     */
    private Long timestamp;
    private String ip;
    private String gameAccountId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String sign;

    /**
     * The argument order is the field order listed above; check each position when adding or
     * moving a field.
     */
    public OrderInitBean(String appId, String token, String orderNo, String productId, String userId, String transactionId, String channel, String describe, String amount, String currency, int productType, String extra, Long timestamp, String ip, String gameAccountId, String serverId, String serverName, String roleId, String sign) {
        this.appId = appId;
        this.token = token;
        this.orderNo = orderNo;
        this.productId = productId;
        this.userId = userId;
        this.transactionId = transactionId;
        this.channel = channel;
        this.describe = describe;
        this.amount = amount;
        this.currency = currency;
        this.productType = productType;
        this.extra = extra;
        this.timestamp = timestamp;
        this.ip = ip;
        this.gameAccountId = gameAccountId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.sign = sign;
    }
}
