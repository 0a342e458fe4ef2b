/*
 * Login result type that adds no fields of its own beyond BaseCallbackEntity.
 */
package com.ralsario.imsdk.data.core.bean.user;

import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;

public class UserLoginResponse extends BaseCallbackEntity {

	private static final long serialVersionUID = -7065690789743161670L;

}
