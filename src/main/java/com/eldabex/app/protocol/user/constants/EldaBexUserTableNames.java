/*
 * Holds string constants naming database tables; the ADDRESS value is the same literal that
 * AddressBean passes to its Room @Entity tableName.
 */
package com.eldabex.app.protocol.user.constants;

public class EldaBexUserTableNames {
    public static final String USER = "USER_BEAN";
    public static final String ADDRESS = "ADDRESS";
    public static final String CITY = "CITY";
    public static final String CARTYPE = "CARS";
    public static final String CAR_TYPE_SPEC_BEAN = "CAR_TYPE_SPEC_BEAN";
    public static final String PROFESSIONSKILL = "PROFESSION_SKILL_BEAN";
}
