/*
 * Plain data holder for one visitor entry: string and int fields, each with a getter and setter.
 * There is no validation and no logic. Until set, ints read 0 and strings read null, so a caller
 * cannot tell an unset value from a real 0.
 */
package com.selbetix.piaou.bean;

public class MyVisitor {

    /**
     * Two separate identifiers, a string mid and an int id, are kept side by side. Nothing here
     * ties one to the other.
     */
    private String mid;
    private int id;
    private String servProv;
    private String servCity;
    private String realname;
    private String labels;
    /**
     * verify and status are raw ints with no enum mapping here. Callers must interpret them.
     */
    private int verify;
    private String profile;
    private int status;
    private String company;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setServProv(String servProv) {
        this.servProv = servProv;
    }

    public void setServCity(String servCity) {
        this.servCity = servCity;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMid() {
        return mid;
    }

    public int getId() {
        return id;
    }

    public String getServProv() {
        return servProv;
    }

    public String getServCity() {
        return servCity;
    }

    public String getRealname() {
        return realname;
    }

    public String getLabels() {
        return labels;
    }

    public int getVerify() {
        return verify;
    }

    public String getProfile() {
        return profile;
    }

    public int getStatus() {
        return status;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
