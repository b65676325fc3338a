package com.welvidor.app.store.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A store function (menu) a staff member may use. useType 1 marks an app menu. Two PowerRes are
 * equal when their pids are, so a staff member's functions can be matched against the full list.
 */
public class PowerRes extends BaseRes {
    private Integer pid;
    private String name;
    private Integer useType;

    public PowerRes(int pid, String name, int useType) {
        this.pid = pid;
        this.name = name;
        this.useType = useType;
    }

    public Integer getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public Integer getUseType() {
        return useType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof PowerRes))
            return false;
        return pid != null && pid.equals(((PowerRes) obj).pid);
    }

    @Override
    public int hashCode() {
        return pid == null ? 0 : pid.hashCode();
    }
}
