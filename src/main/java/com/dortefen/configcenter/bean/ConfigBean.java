/*
 * Mirrors the config center's full-config response. code and msg wrap a DataBean that holds a city
 * id, a version number and a list of modules. Each module is a name plus a list of key/value
 * entries with a status. ConfigCenterManager hands the DataBean and the requested city id to the
 * database helper for checking before it writes the data.
 */
package com.dortefen.configcenter.bean;

import java.util.List;

/**
 * 配置中心接口返回的数据
 */
public class ConfigBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The payload of a full-config response; it is passed whole to isDataRight and then to
     * updateTransaction.
     */
    public static class DataBean {
        private int cityId;
        private long currentVersion;
        private List<ModulesBean> modules;

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public long getCurrentVersion() {
            return currentVersion;
        }

        public void setCurrentVersion(long currentVersion) {
            this.currentVersion = currentVersion;
        }

        public List<ModulesBean> getModules() {
            return modules;
        }

        public void setModules(List<ModulesBean> modules) {
            this.modules = modules;
        }

        /**
         * One module; when values are read, its name is appended to
         * ConfigCenterDbUtil.TABLE_MODULE_PREFIX to form the lookup target.
         */
        public static class ModulesBean {
            private String moduleName;
            private List<ModuleDataBean> moduleData;

            public String getModuleName() {
                return moduleName;
            }

            public void setModuleName(String moduleName) {
                this.moduleName = moduleName;
            }

            public List<ModuleDataBean> getModuleData() {
                return moduleData;
            }

            public void setModuleData(List<ModuleDataBean> moduleData) {
                this.moduleData = moduleData;
            }

            /**
             * One entry. key and value are the pair that getModuleContentByKey looks up, and
             * status is carried as a plain int, 0 until set.
             */
            public static class ModuleDataBean {
                private int status;
                private String key;
                private String value;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
