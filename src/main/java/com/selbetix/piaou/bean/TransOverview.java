/*
 * Groups the figures of one bill transaction: bill total and days, added days, the funds, agent
 * and brokerage rates, the agent and brokerage amounts, the principal, the deducted interest, and
 * an extra cost with its description. It only stores values. Nothing here computes one field from
 * another or checks that they agree, so callers must keep amounts consistent with rates
 * themselves.
 */
package com.selbetix.piaou.bean;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Every numeric field
 * starts at 0 and extraCostDesc starts at null until set. It is not Parcelable.
 */
public class TransOverview {
    /**
     * 汇票总额
     */
    private long billTotal;

    /**
     * 汇票期限
     */
    private int billDays;

    /**
     * 上浮天数
     */
    private int addDays;

    /**
     * 利率浮动
     */
    private double fundsRate;

    /**
     * 代理人费率
     */
    private double agentRate;

    /**
     * 代理人费用
     */
    private long agentAmount;

    /**
     * 经纪费费率
     */
    private double brokerageRate;

    /**
     * 经纪人费用
     */
    private long brokerageAmount;

    /**
     * 交易本金
     */
    private long transAmount;

    /**
     * 贴现利息
     */
    private long deductAmount;

    /**
     * 额外费用
     */
    private long extraCost;

    /**
     * 额外费用描述
     */
    private String extraCostDesc;

    public long getBillTotal() {
        return billTotal;
    }

    public void setBillTotal(long billTotal) {
        this.billTotal = billTotal;
    }

    public int getBillDays() {
        return billDays;
    }

    public void setBillDays(int billDays) {
        this.billDays = billDays;
    }

    public int getAddDays() {
        return addDays;
    }

    public void setAddDays(int addDays) {
        this.addDays = addDays;
    }

    public double getFundsRate() {
        return fundsRate;
    }

    /**
     * Rates are doubles while every amount is a long. Any amount derived from a rate must
     * therefore be rounded or truncated to a long by the caller before it is set.
     */
    public void setFundsRate(double fundsRate) {
        this.fundsRate = fundsRate;
    }

    public double getAgentRate() {
        return agentRate;
    }

    public void setAgentRate(double agentRate) {
        this.agentRate = agentRate;
    }

    public long getAgentAmount() {
        return agentAmount;
    }

    public void setAgentAmount(long agentAmount) {
        this.agentAmount = agentAmount;
    }

    public double getBrokerageRate() {
        return brokerageRate;
    }

    public void setBrokerageRate(double brokerageRate) {
        this.brokerageRate = brokerageRate;
    }

    public long getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(long transAmount) {
        this.transAmount = transAmount;
    }

    public long getDeductAmount() {
        return deductAmount;
    }

    public void setDeductAmount(long deductAmount) {
        this.deductAmount = deductAmount;
    }

    public long getExtraCost() {
        return extraCost;
    }

    public void setExtraCost(long extraCost) {
        this.extraCost = extraCost;
    }

    public String getExtraCostDesc() {
        return extraCostDesc;
    }

    /**
     * Takes any string, including null or empty, since no check is made.
     */
    public void setExtraCostDesc(String extraCostDesc) {
        this.extraCostDesc = extraCostDesc;
    }

    public long getBrokerageAmount() {
        return brokerageAmount;
    }

    public void setBrokerageAmount(long brokerageAmount) {
        this.brokerageAmount = brokerageAmount;
    }
}
