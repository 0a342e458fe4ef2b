/*
 * Adds nothing, so it has BaseSkillBean's fields and accessors unchanged.
 */
package com.eldabex.app.protocol.user.domain.bean;

public class BasicSkillBean extends BaseSkillBean {
}
