package com.selbetix.piaou.bean;

/**
 * 个人收入
 */
public class PersonalIncome {
}
