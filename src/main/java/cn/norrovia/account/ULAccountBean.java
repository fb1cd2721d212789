/*
 * Mutable serializable holder pairing an int account id with a string upData value; the
 * constructor sets both, the setters replace either one, and toString shows both with upData
 * quoted.
 */
package cn.norrovia.account;

import java.io.Serializable;

/**
 * 用户账号数据
 */
public class ULAccountBean implements Serializable {
    private static final long serialVersionUID = 3637453642142888015L;
    private int id;
    private String upData;

    public ULAccountBean(int id, String upData) {
        this.id = id;
        this.upData = upData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUpData() {
        return upData;
    }

    public void setUpData(String upData) {
        this.upData = upData;
    }

    @Override
    public String toString() {
        return "ULAccountBean{" +
                "id=" + id +
                ", upData='" + upData + '\'' +
                '}';
    }
}
