/*
 * Lists extra order requirements, each pairing a display label with a Long code from 0 to 7.
 */
package com.dortefen.huoyun.bean;

public enum EWYQ {
	JZFL("建筑废料",	0L), 
	SXYS("生鲜运输", 1L), 
	XYBY_YJ("需要装卸(与司机议价)", 2L), 
	XDCW("携带宠物", 3L), 
	XYHD("需带回单", 4L), 
	XYHK("需带回款", 5L), 
	XYBY_DJ("需要装卸(低价)", 6L),
	DZHD("电子回单", 7L);
	
    public String name;
    public Long value;

    private EWYQ(String name, Long value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the Chinese label, not the constant identifier that Enum.name() gives.
     */
    public String getName() {
        return this.name;
    }

    public Long getValue() {
        return this.value;
    }
}
