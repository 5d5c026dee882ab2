/*
 * Carries one reservation organisation parsed from the order list: its code, the raw JSON of its
 * entry, and a head count that starts at -2, distinct from the -1 failure value.
 */
package com.sydedex.bc.order;

import java.io.Serializable;

/**
 *预定机构 OrderBean
 *
 */
public class OrderBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String orderOrgCode;
    public String jsonData;
    public int orderPersonNumber = -2;
    
    
    @Override
    public String toString() {
        return "OrderBean [orderOrgCode=" + orderOrgCode + ", jsonData="
                + jsonData + "]";
    }
}
