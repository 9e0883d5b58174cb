/*
 * Holds one selectable label with a name and a mutable checked flag, both exposed as public
 * fields.
 */
package com.selbetix.piaou.bean;

//筛选项
public class LabelsFilter {

    public LabelsFilter(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    public String name;
    public boolean isChecked;

}
