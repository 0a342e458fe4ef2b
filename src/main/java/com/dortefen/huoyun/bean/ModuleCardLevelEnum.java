package com.dortefen.huoyun.bean;

/**
 * Level of a card module on the order-complete page, as the order's module list gives it in
 * moduleType.
 */
public enum ModuleCardLevelEnum {
    /**
     * A级卡片
     */
    A("A级卡片", "A"),

    /**
     * B级卡片
     */
    B("B级卡片", "B");

    public String name;
    public String value;

    private ModuleCardLevelEnum(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
