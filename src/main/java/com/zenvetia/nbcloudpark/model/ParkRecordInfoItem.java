/*
 * Serializable row of parking history with park name, time text and three integer amounts, all
 * read-only after parsing.
 */
package com.zenvetia.nbcloudpark.model;

import java.io.Serializable;

public class ParkRecordInfoItem implements Serializable {
    /**
     * The only mutable field, toggled through setSelect; it is not part of the parsed data unless
     * the payload carries it.
     */
    private boolean select;
    private String parkname;
    private String parktimestr;
    private int paymenttotal;
    private int payment;
    private int paypreferential;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getParkname() {
        return parkname;
    }

    public String getParktimestr() {
        return parktimestr;
    }

    public int getPaymenttotal() {
        return paymenttotal;
    }

    public int getPayment() {
        return payment;
    }

    public int getPaypreferential() {
        return paypreferential;
    }
}
