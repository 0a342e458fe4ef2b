/*
 * Carries the parameters of a page jump, mapped to and from JSON by fastjson's name annotations on
 * public fields; the devtools screen fills type and url before passing it to
 * SyWxNavSetterUtil.syweexjump.
 */
package com.eldabex.weex.sdk.extend.setter;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * weex 页面跳转参数bean
 */
public class SyWxSetterBean {

    @JSONField(name = "key")
    public String key;

    //打开方式,取值参照SyWxIndexActivity中的SY_WEEX_OPEN_*
    @JSONField(name = "type")
    public int type;

    //要打开的路径
    @JSONField(name = "url")
    public String url;

    //是否透明状态栏
    @JSONField(name = "openTranslucentBar")
    public boolean openTranslucentBar=false;

    //设置当前布局页面加上一个布局可返回或者其他交互操作
    @JSONField(name = "openAddViewBar")
    public boolean openAddViewBar=false;

    //关闭页面的次数
    @JSONField(name = "closePage")
    public int closePage =0;

}
