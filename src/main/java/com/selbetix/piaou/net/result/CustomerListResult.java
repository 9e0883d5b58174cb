/*
 * Maps the reply's customer rows into Customer beans, one per non-null row.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Customer;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Desc: 显示客户列表的数据
 */

public class CustomerListResult extends Result {
  public List<Data> data;

  /**
   * Package-private fields that Gson fills from JSON keys of the same names.
   */
  static class Data {
    //客户id
    String id;
    //客户姓名
    String name;
    //客户性别
    int sex;
    //客户职位
    String profession;
    //客户手机
    String phone;
    //客户二手机
    String secondPhone;
    //客户公司
    String company;
    //客户地址
    String addr;
    //跟踪时间
    long time;
    //todo id
    String todo;
    String historyId;
    int status;
  }

  public List<Customer> buildCustomerList() {
    if (data == null) return new ArrayList<>();
    List<Customer> customers = new ArrayList<>();
    for (Data datum : data) {
      if (datum == null) continue;
      Customer customer =new Customer(datum.id, datum.name, datum.sex, datum.profession, datum.phone,
          datum.secondPhone, datum.company, datum.addr, datum.time, datum.historyId, datum.todo,
          datum.status);
      customers.add(customer);
    }

    return customers;
  }
}
