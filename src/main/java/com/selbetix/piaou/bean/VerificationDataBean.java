/*
 * Empty record: it declares no fields, and its only member is a public no-argument constructor.
 */
package com.selbetix.piaou.bean;

/**
 * VerificationBean 里的单项认证记录
 */
public class VerificationDataBean {

    public VerificationDataBean() {
    }
}
