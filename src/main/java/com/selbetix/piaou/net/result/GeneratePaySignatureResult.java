/*
 * Converts the server's payment-signing parameters into a GeneratePaySignature bean.
 * buildGeneratePaySignature returns null when data is absent. Otherwise it copies every Data
 * string into the bean, mapping the underscored field names to camel-case setters. The bank-card
 * fields come last and are renamed: id_no becomes the id card and acct_name the user name.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.GeneratePaySignature;

public class GeneratePaySignatureResult extends Result {
    public Data data;

    public GeneratePaySignature buildGeneratePaySignature() {
        // Callers must handle a null result here, unlike the list builders in this package, which
        // return empty lists.
        if (data == null) {
            return null;
        }
        GeneratePaySignature generatePaySignature = new GeneratePaySignature();
        generatePaySignature.setSign(data.sign);
        generatePaySignature.setRiskItem(data.risk_item);
        generatePaySignature.setValidOrder(data.valid_order);
        generatePaySignature.setNoOrder(data.no_order);
        generatePaySignature.setOidPartner(data.oid_partner);
        generatePaySignature.setNoAgree(data.no_agree);
        generatePaySignature.setBusiPartner(data.busi_partner);
        generatePaySignature.setSignType(data.sign_type);
        generatePaySignature.setNotifyUrl(data.notify_url);
        generatePaySignature.setUserId(data.user_id);
        generatePaySignature.setDtOrder(data.dt_order);
        generatePaySignature.setMoneyOrder(data.money_order);
        generatePaySignature.setInfoOrder(data.info_order);
        generatePaySignature.setNameGoods(data.name_goods);
        //银行卡支付扩展参数
        generatePaySignature.setIdCard(data.id_no);
        generatePaySignature.setUserName(data.acct_name);
        generatePaySignature.setCardNo(data.card_no);
        return generatePaySignature;
    }

    /**
     * Every value is a string, including the money amount and the order date, so nothing is parsed
     * during the copy.
     */
    public static class Data {
        public String sign;
        public String risk_item;
        public String valid_order;
        public String no_order;
        public String oid_partner;
        public String no_agree;
        public String busi_partner;
        public String sign_type;
        public String notify_url;
        public String user_id;
        public String dt_order;
        public String money_order;
        public String info_order;
        public String name_goods;
        //银行卡支付扩展参数
        public String id_no;
        public String acct_name;
        public String card_no;
    }
}
