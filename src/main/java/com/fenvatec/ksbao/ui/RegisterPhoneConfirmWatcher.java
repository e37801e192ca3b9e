/*
 * Reuses the password-validation watcher unchanged for the confirm field, bound to the same
 * UIRegisterPhone.
 */
package com.fenvatec.ksbao.ui;

/**
 * 确认密码输入时与密码一起检查，结果存于 passwordError 与 confirmError
 */
class RegisterPhoneConfirmWatcher extends PasswordValidationWatcher {

	RegisterPhoneConfirmWatcher(UIRegisterPhone phone) {
		super(phone);
	}
}
