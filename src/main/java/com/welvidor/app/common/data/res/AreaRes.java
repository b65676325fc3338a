/*
 * One node of an area tree, with a code, a full and a short name, and child areas of the same
 * type, so nesting can go to any depth.
 */
package com.welvidor.app.common.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

public class AreaRes extends BaseRes {

    private String criCode;
    private String criName;
    private String criShortName;
    /**
     * No default is set, so code walking the tree must allow a null child list as well as an empty
     * one.
     */
    private List<AreaRes> child;

    public String getCriCode() {
        return criCode;
    }

    public void setCriCode(String criCode) {
        this.criCode = criCode;
    }

    public String getCriName() {
        return criName;
    }

    public void setCriName(String criName) {
        this.criName = criName;
    }

    public String getCriShortName() {
        return criShortName;
    }

    public void setCriShortName(String criShortName) {
        this.criShortName = criShortName;
    }

    public List<AreaRes> getChild() {
        return child;
    }

    public void setChild(List<AreaRes> child) {
        this.child = child;
    }
}
