package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;

/**
 * One card module of the completed-order page: which module, and its level (A or B).
 */
public class ModuleOrder implements Serializable {
    private int moduleId;
    private String moduleType;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }
}
